package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;

/**
 * An identity link of a task: its type (such as "candidate"), user and group.
 */
@CanInvoke
public class EisIdentityLinkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String userId;
	private String groupId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
