/*
 * Loads queue definitions from an input stream, reporting through a messenger. Exports either all
 * queues or a single queue, by id, as XML text.
 */
package com.belvodex.eis.work.activiti.services;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.util.Messenger;

import java.io.InputStream;

@CanInvoke
public interface QueueDeploymentService {
    void deployQueues(Messenger messenger, InputStream inputStream) throws Exception;

    String exportXml();

    String exportXml(String queueId);
}
