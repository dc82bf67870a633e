/*
 * Binds a manual task definition to XML by extending ManualTaskDefinition and overriding its
 * accessors only to attach JAXB annotations, and each override delegates to the superclass.
 * Because the access type is NONE, only annotated getters become elements. The superclass holds
 * the process definition as a ProcessDefinitionInfoXml: the constructor installs one, and
 * getProcessDefinitionInfoXml casts it back so JAXB reads and writes it as the
 * manual-process-definition element. Form properties live in a separate FormDefinitionXml field,
 * which getFormProperties and setFormProperties both work through.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(value = XmlAccessType.NONE)
@XmlType(name = "ManualTaskDefinitionInfoType")
@CanInvoke
public class ManualTaskDefinitionXml extends ManualTaskDefinition {

    /**
     * Null until it is set directly, by JAXB or by setFormProperties. While null, no
     * formDefinition element is written and getFormProperties returns null.
     */
    private FormDefinitionXml formDefinition;

    public ManualTaskDefinitionXml() {
        // Installs the XML subtype from the start, so the cast in getProcessDefinitionInfoXml
        // succeeds on a freshly built object.
        super.setProcessDefinitionInfo(new ProcessDefinitionInfoXml());
    }

    /**
     * required only marks the element as mandatory in a generated schema; JAXB does not reject a
     * missing task name when reading.
     */
    @Override
    @XmlElement(required = true)
    public String getTaskName() {
        return super.getTaskName();
    }

    @Override
    public void setTaskName(String taskName) {
        super.setTaskName(taskName);
    }

    @Override
    @XmlElement
    public String getTaskElementId() {
        return super.getTaskElementId();
    }

    @Override
    public void setTaskElementId(String taskElementId) {
        super.setTaskElementId(taskElementId);
    }

    @Override
    @XmlElement
    public Integer getDueDateDelayDays() {
        return super.getDueDateDelayDays();
    }

    @Override
    public void setDueDateDelayDays(Integer dueDateDelayDays) {
        super.setDueDateDelayDays(dueDateDelayDays);
    }

    @Override
    @XmlElement
    public Integer getDueDateDelayHours() {
        return super.getDueDateDelayHours();
    }

    @Override
    public void setDueDateDelayHours(Integer dueDateDelayHours) {
        super.setDueDateDelayHours(dueDateDelayHours);
    }

    @Override
    @XmlElement
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    @XmlElement
    public String getPriority() {
        return super.getPriority();
    }

    @Override
    public void setPriority(String priority) {
        super.setPriority(priority);
    }

    @Override
    @XmlElement
    public String getPrefferedQueue() {
        return super.getPrefferedQueue();
    }

    @Override
    public void setPrefferedQueue(String prefferedQueue) {
        super.setPrefferedQueue(prefferedQueue);
    }

    @XmlElement(name = "manual-process-definition", required = true)
    public ProcessDefinitionInfoXml getProcessDefinitionInfoXml() {
        // The cast throws ClassCastException if a plain ProcessDefinitionInfo was stored through
        // the inherited setter, and it returns null if null was stored.
        return (ProcessDefinitionInfoXml) super.getProcessDefinitionInfo();
    }

    public void setProcessDefinitionInfoXml(ProcessDefinitionInfoXml processDefinitionInfo) {
        super.setProcessDefinitionInfo(processDefinitionInfo);
    }

    @Override
    @XmlTransient
    public String getProcessDefinitionId() {
        // The id is kept out of the XML and derived from the nested process definition instead, so
        // it is null whenever that definition is absent.
        if (super.getProcessDefinitionInfo() == null) {
            return null;
        }
        return super.getProcessDefinitionInfo().getActProcessDefinitionId();
    }

    @Override
    @XmlElement
    public Integer getWarningDateDelayDays() {
        return super.getWarningDateDelayDays();
    }

    @Override
    public void setWarningDateDelayDays(Integer warningDateDelayDays) {
        super.setWarningDateDelayDays(warningDateDelayDays);
    }

    @Override
    @XmlElement
    public Integer getWarningDateDelayHours() {
        return super.getWarningDateDelayHours();
    }

    @Override
    public void setWarningDateDelayHours(Integer warningDateDelayHours) {
        super.setWarningDateDelayHours(warningDateDelayHours);
    }

    /**
     * The map goes through MapAdapter both when it is marshalled and when it is unmarshalled.
     */
    @Override
    @XmlElement(name = "descriptions")
    @XmlJavaTypeAdapter(MapAdapter.class)
    public Map<String, String> getDescriptions() {
        return super.getDescriptions();
    }

    @Override
    public void setDescriptions(Map<String, String> descriptions) {
        super.setDescriptions(descriptions);
    }

    @Override
    @XmlElement
    public boolean isSuspendEnabled() {
        return super.isSuspendEnabled();
    }

    @Override
    public void setSuspendEnabled(boolean suspendEnabled) {
        super.setSuspendEnabled(suspendEnabled);
    }

    /**
     * This is the only binding for form properties. getFormProperties carries no annotation, so
     * the list is not written twice.
     */
    @XmlElement
    public FormDefinitionXml getFormDefinition() {
        return this.formDefinition;
    }

    public void setFormDefinition(FormDefinitionXml formDefinition) {
        this.formDefinition = formDefinition;
    }

    @Override
    public List<FormPropertyXml> getFormProperties() {
        // Returns the live list held by the form definition, so changes to it change this object.
        if (this.formDefinition == null) {
            return null;
        }
        return this.formDefinition.getProperties();
    }

    /**
     * Stores the properties in the form definition, creating it when none is set.
     */
    @Override
    public void setFormProperties(List<FormPropertyXml> formProperties) {
        // Creates the holder on first use, so after this call getFormProperties returns a list
        // rather than null, even when null was passed.
        if (this.formDefinition == null) {
            this.formDefinition = new FormDefinitionXml();
        }
        // Clears the existing list in place because FormDefinitionXml keeps it final, so passing
        // null leaves an empty list.
        this.formDefinition.getProperties().clear();
        if (formProperties != null) {
            // Copies the entries across, so later changes to the passed list itself are not seen
            // here.
            this.formDefinition.getProperties().addAll(formProperties);
        }
    }

}
