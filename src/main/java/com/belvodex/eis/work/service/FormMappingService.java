package com.belvodex.eis.work.service;

import com.belvodex.eis.work.dto.BusinessEvent;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Map;

/**
 * Both methods apply the same process mapping. One returns every value as form text, the other as
 * the form field's type, and both add eventType and businessEventDate so the form shows them.
 */
@Internal
public interface FormMappingService {

	/**
	 * Transforms data from businessEvent according to process mappings and returns map where
	 * all data types are string as they appears in form. Also adds eventType and businessEventDate
	 * to ensure this data will appear on the form
	 * 
	 * @param businessEvent - data transfer object
	 * @param processDefinitionKey - processes identifier
	 * @return mapped values 
	 */
	Map<String, String> mapEventToStringVars(BusinessEvent businessEvent, String processDefinitionKey);
	
	/**
	 * Transforms data from businessEvent according to process mappings and returns map where
	 * all data types are mapped to form field types. Also adds eventType and businessEventDate
	 * to ensure this data will appear on the form
	 * 
	 * @param businessEvent - data transfer object
	 * @param processDefinitionKey - processes identifier
	 * @return mapped values 
	 */
	Map<String, Object> mapEventToTypeVars(BusinessEvent businessEvent, String processDefinitionKey);
}
