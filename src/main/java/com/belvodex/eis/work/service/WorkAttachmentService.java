/*
 * Declares retrieval of Activiti attachments for a single task, or for a process instance together
 * with its process definition key.
 */
package com.belvodex.eis.work.service;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

import org.activiti.engine.task.Attachment;

@CanInvoke
@CanExtend
public interface WorkAttachmentService {

	List<Attachment> getTaskAttachments(String taskId);

	List<Attachment> getProcessAttachments(String processInstanceId, String processDefinitionKey);
}
