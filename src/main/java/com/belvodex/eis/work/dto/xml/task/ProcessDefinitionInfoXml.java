/*
 * Maps a process definition to the ManualProcessDefinitionType XML type by overriding
 * ProcessDefinitionInfo accessors only to attach JAXB annotations, and each override delegates to
 * the superclass. With access type NONE, the Activiti id, the EIS id and the process name stay out
 * of the XML. The process key, entity type, both dates, privilege name and generate flag are
 * bound.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.eis.work.activiti.dto.ProcessDefinitionInfo;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(value = XmlAccessType.NONE)
@XmlType(name = "ManualProcessDefinitionType")
@CanInvoke
public class ProcessDefinitionInfoXml extends ProcessDefinitionInfo {

	/**
	 * XmlTransient keeps this id out of the XML, so unmarshalling never fills it; it can only be
	 * assigned in code.
	 */
	@Override
	@XmlTransient
	public String getActProcessDefinitionId() {
		return super.getActProcessDefinitionId();
	}

	@Override
	public void setActProcessDefinitionId(String actProcessDefintionId) {
		super.setActProcessDefinitionId(actProcessDefintionId);
	}

	@Override
	@XmlTransient
	public Long getEisProcessDefinitionId() {
		return super.getEisProcessDefinitionId();
	}

	@Override
	public void setEisProcessDefinitionId(Long eisProcessDefinitionId) {
		super.setEisProcessDefinitionId(eisProcessDefinitionId);
	}

	@Override
	@XmlTransient
	public String getProcessName() {
		return super.getProcessName();
	}

	@Override
	public void setProcessName(String processName) {
		super.setProcessName(processName);
	}

	@Override
	@XmlElement(required = true)
	public String getProcessKey() {
		return super.getProcessKey();
	}

	@Override
	public void setProcessKey(String processKey) {
		super.setProcessKey(processKey);
	}

	@Override
	@XmlElement(required = true)
	public String getEntityType() {
		return super.getEntityType();
	}

	@Override
	public void setEntityType(String entityType) {
		super.setEntityType(entityType);
	}

	@Override
	@XmlElement
	public Date getEffectiveDate() {
		return super.getEffectiveDate();
	}

	@Override
	@XmlJavaTypeAdapter(DateAdapter.class)
	public void setEffectiveDate(Date effectiveDate) {
		super.setEffectiveDate(effectiveDate);
	}

	@Override
	@XmlElement
	public Date getExpirationDate() {
		return super.getExpirationDate();
	}

	@Override
	@XmlJavaTypeAdapter(DateAdapter.class)
	public void setExpirationDate(Date expirationDate) {
		super.setExpirationDate(expirationDate);
	}

	@Override
	@XmlElement
	public String getPrivilegeName() {
		return super.getPrivilegeName();
	}

	@Override
	public void setPrivilegeName(String privilegeName) {
		super.setPrivilegeName(privilegeName);
	}

	@Override
	@XmlElement
	public boolean isGeneratePrivilege() {
		return super.isGeneratePrivilege();
	}

	@Override
	public void setGeneratePrivilege(boolean generatePrivilege) {
		super.setGeneratePrivilege(generatePrivilege);
	}

}
