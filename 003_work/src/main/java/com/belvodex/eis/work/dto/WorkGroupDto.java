package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanInvoke
public class WorkGroupDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
