/*
 * Abstract entity base for the manual-task activity subtypes. Its constructor sets the primary
 * entity class to "TaskDefinition", and it adds a task name and an entity type, both null until
 * set.
 */
package com.belvodex.eis.work.domain.bam;

import com.belvodex.ipb.bam.domain.Activity;
import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Entity;

/**
 * The Class ManualTaskActivity .
 */
@Internal
@Entity
public abstract class ManualTaskActivity extends Activity {

	/**
     * Field DEFAULT_ENTITY_TYPE
     */
    public static final String DEFAULT_ENTITY_TYPE = "TaskDefinition";

	/**
	 * Instantiates a new manual task activity.
	 */
	public ManualTaskActivity() {
		// Every subclass constructor runs this, so the default holds unless a caller changes it
		// later.
		setPrimaryEntityClass(DEFAULT_ENTITY_TYPE);
	}

    private String taskName;

    /**
     * This is kept apart from the primary entity class set in the constructor, and nothing here
     * links the two.
     */
    private String entityType;

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

}
