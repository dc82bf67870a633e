/*
 * JPA entity whose rows link a work group to a work filter, keyed by that pair through
 * SharedWorkGroupFiltersPK; defaultFilter is the only non-key column.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * Stores data about work filters marked as shared within the workgroup
 * Value 'false' of defaultFilter field means that such filter is shared
 * 
 */
@Entity
@Table
@IdClass(SharedWorkGroupFiltersPK.class)
@Internal
public class SharedWorkGroupFilters {

	private static final long serialVersionUID = -4415434446913338449L;

	@Id
	@ManyToOne
    @JoinColumn(name = "workGroupId")
	@ForeignKey(name = "FK_SHARED_FILTER_WORKGROUP_ID")
	private WorkGroup workGroup;
	
	@Id
	@ManyToOne
    @JoinColumn(name = "workFilterId")
	@ForeignKey(name = "FK_SHARED_FILTER_WORKGROUPFILTER_ID")
	private WorkFilter workFilter;
	
	/**
	 * A Boolean rather than a boolean, so a row can also hold null.
	 */
	private Boolean defaultFilter;
	
	public WorkGroup getWorkGroup() {
		return workGroup;
	}
	
	public void setWorkGroup(WorkGroup workGroup) {
		this.workGroup = workGroup;
	}
	
	public WorkFilter getWorkFilter() {
		return workFilter;
	}
	
	public void setWorkFilter(WorkFilter workFilter) {
		this.workFilter = workFilter;
	}

	public Boolean getDefaultFilter() {
		return defaultFilter;
	}

	public void setDefaultFilter(Boolean defaultFilter) {
		this.defaultFilter = defaultFilter;
	}
	
}
