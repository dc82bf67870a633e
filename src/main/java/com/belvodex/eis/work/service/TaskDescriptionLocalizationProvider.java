package com.belvodex.eis.work.service;

import com.belvodex.ipb.base.annotations.Internal;

import java.util.Locale;

/**
 * Property keys join three parts with dots: the process definition key, the task definition key
 * and the element id. For example, P, T and description give P.T.description. The lookup falls
 * back from the locale value to the base property value, and finally to the key itself, so an
 * unresolved description shows as its key.
 */
@Internal
public interface TaskDescriptionLocalizationProvider {

	/**
	 * Loads description for the task with given task definition key and defined by the element id
	 * from the properties file associated with process definition key<br/>
	 * Forms them to the task-dependent property key as '{process_definition_key}.{task_definition_key).{element_id}'
	 * eg. <br/>
	 * process_definition_key: ManualTaskCheckListProcess. <br/>
	 * task_definition_key: OnBoardCheckList_91025a01-fbc4-4ac7-9e55-fbe96351ff85 <br/>
	 * element_id: description (element id pointing to the certain process definition element to form property key)<br/>
	 * retrieves
	 * <i>ManualTaskCheckListProcess.OnBoardCheckList_91025a01-fbc4-4ac7-9e55-fbe96351ff85.description</i><br/><br/>
	 *
	 * @param processDefinitionKey key as in process definition<br/>
	 * @param taskDefinitionKey key as in process definition's task definition<br/>
	 * @param elementId id as specified in process definitioni tasks element definition<br/>
	 * @param locale locale used by user session<br/>
	 * @return description of the ask in corresponding locale or locale property value if no correct value exists
	 * 		or key just if key and locale do not match anything
	 */
	String retrieveDescription(String processDefinitionKey, String taskDefinitionKey, String elementId, Locale locale);

	/**
	 * Loads description for the task with given task definition key and defined by the element id
	 * from the properties file associated with process definition key and for current locale.
	 *
	 * @see #retrieveDescription(String, String, String, Locale)
	 *
	 * @param processDefinitionKey key as in process definition<br/>
	 * @param taskDefinitionKey key as in process definition's task definition<br/>
	 * @param elementId id as specified in process definition's tasks element definition<br/>
	 * @return description of the ask in corresponding locale or properties value if no correct value exists
	 * 		or key just if key and locale do not match anything
	 */
	String retrieveDescription(String processDefinitionKey, String taskDefinitionKey, String elementId);

}
