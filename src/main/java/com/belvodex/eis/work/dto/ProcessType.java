/*
 * Two kinds of process: ManualTaskProcess and AutomatedProcess.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public enum ProcessType {
	ManualTaskProcess, AutomatedProcess
}
