package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.dto.EisIdentityLinkInfo;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task row of the task queries, with its identity links.
 */
@CanInvoke
public class TaskQueryDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<EisIdentityLinkInfo> identityLinks = new ArrayList<>();

	public List<EisIdentityLinkInfo> getIdentityLinks() {
		return identityLinks;
	}

	public void setIdentityLinks(List<EisIdentityLinkInfo> identityLinks) {
		this.identityLinks = identityLinks;
	}
}
