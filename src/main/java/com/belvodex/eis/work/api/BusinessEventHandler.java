/*
 * Event handler that reports through supports whether it takes a given event name. It receives the
 * execution context either as an event or as a message.
 */
package com.belvodex.eis.work.api;

import com.belvodex.eis.work.dto.ExecutionContext;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
@CanExtend
public interface BusinessEventHandler {

    boolean supports(String eventName);

    void handleEvent(ExecutionContext execution);

    void handleMessage(ExecutionContext execution);
}
