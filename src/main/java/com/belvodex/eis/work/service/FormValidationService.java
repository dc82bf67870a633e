package com.belvodex.eis.work.service;

import com.belvodex.eis.work.query.dto.DefinitionExtensionDto;
import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.ResultStatus;

import java.util.Map;

import org.activiti.engine.form.FormData;

/**
 * Methods to provide business logic validation on top of type and form validation that
 * {@code Activiti} provides out of the box.
 */
@Internal
public interface FormValidationService {

	/**
	 * @deprecated Use {@link #validateCompletionForm(FormData, Map, DefinitionExtensionDto)} instead.
	 */
	@Deprecated
	ResultStatus validateCompletionForm(FormData formData, Map<String, String> formProperties);

	/**
	 * Method triggers form and business logic validation. Form logic is taken from enclosed {@link DefinitionExtensionDto}.
	 *
	 * @param formData - inbound data transfer object.
	 * @param formValues - properties submitted by the user.
	 * @param definitionExtension - enclosing extension (artifact that holds validation logic)
	 * 			that refers associated {@code TaskDefinition}.
	 * @return result status with errors. On success should return empty {@code ResultStatus}.
	 */
	ResultStatus validateCompletionForm(final FormData formData, Map<String, String> formValues,
			final DefinitionExtensionDto definitionExtension);

}
