package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

@CanInvoke
public class ProcessInstanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
