package com.belvodex.eis.work.api;

import com.belvodex.ipb.base.annotations.CanInvoke;

/**
 * Passed to the completeTask and updateTask overloads to tell user actions from system actions.
 */
@CanInvoke
public enum TaskActionPerformerType {
    USER, // Complete tasks once assigned to user
    SYSTEM; // Complete tasks automatically or in batch
}
