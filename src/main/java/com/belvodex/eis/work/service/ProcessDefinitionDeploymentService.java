package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.ManualTaskDefinition;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBException;

import org.activiti.engine.repository.Deployment;
import org.xml.sax.SAXException;

/**
 * Deploys (creates, or updates) a process definition to existing Activiti engine.
 */
@CanInvoke
public interface ProcessDefinitionDeploymentService {

	/**
	 * Validates and then deploys a process definition to Activiti engine.
	 * 
	 * For internal usage only since may throw strong type exceptions in cases when XML is invalid.
	 * 
	 * @param processDefinitionXml
	 *            XML of the process to deploy
	 * @throws SAXException
	 *             in case of data schema violation
	 * @throws JAXBException
	 *             in case XML parser failed to deserialize input data
	 * @throws IOException
	 *             in case input data stream is corrupted
	 */
	void deploy(InputStream processDefinitionXml) throws SAXException, JAXBException, IOException;

	/**
	 * Validates and then deploys a process definition to Activiti engine.
	 * 
	 * For internal usage only since may throw strong type exceptions in cases when XML is invalid.
	 * 
	 * @param validate
	 *            an indication whether user wants to check validity of an input data before deploying
	 * @deprecated this parameter would be ignored since always validation occurs
	 */
	@Deprecated
	void deploy(InputStream processDefinitionXml, boolean validate) throws SAXException, JAXBException,
			IOException;

	/**
	 * @param baisInputStream deployment input process definition file as binary input stream
	 * @param fileName task definition file name
	 * @return task definition that is currently deployed in the database
	 */
	Deployment deploy(final InputStream baisInputStream, final String fileName);

	/**
	 * @param fileName task definition file name
	 * @return task definition that is currently deployed in the database
	 */
	Deployment deploy(final String fileName);

	/**
	 * Make sure that passed task definition is valid against positional business rules and
	 * content of passed task definition is up-to-date with database contents.<br>
	 * In order to deploy task definition to database throws all necessary validation exceptions
	 * in case of business rule violation leaving document in valid state.<br>
	 * Translates details of (task) definition to physical objects for further query and view.<br>
	 *
	 * @param definition a definition of the Task Definition
	 * @return task definition that is currently deployed in the database
	 */
	Deployment deploy(final ManualTaskDefinition definition);

	/**
	 * Make sure that passed task definition is valid against positional business rules and
	 * content of passed task definition is up-to-date with database contents.<br>
	 * In order to deploy task definition to database throws all necessary validation exceptions
	 * in case of business rule violation leaving document in valid state.<br>
	 * Translates details of (task) definition to physical objects for further query and view.<br>
	 *
	 * @param definition a definition of the Task Definition
	 * @param validate an indication whether user wants to check validity of an input data before deploying
	 * @deprecated this parameter would be ignored since always validation occurs
	 * @return task definition that is currently deployed in the database
	 */
	@Deprecated
	Deployment deploy(final ManualTaskDefinition definition, final boolean validate);
}
