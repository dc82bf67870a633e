/*
 * Two assignment targets, Queue and User, which TaskCreateInfo stores next to its assignment
 * value.
 */
package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

@CanExtend
@CanInvoke
public enum AssignmentType {
	Queue, User
}
