package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.CanInvoke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A work group: its code (the key), its name, the logins of its users, and the ids of the filters
 * shared with it, one of which may be the group's default filter.
 */
@CanInvoke
public class WorkGroupDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String groupName;
	private List<String> users = new ArrayList<>();
	private List<Long> sharedFilterIds = new ArrayList<>();
	private Long defaultFilterId;

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<String> getUsers() {
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}

	public List<Long> getSharedFilterIds() {
		return sharedFilterIds;
	}

	public void setSharedFilterIds(List<Long> sharedFilterIds) {
		this.sharedFilterIds = sharedFilterIds;
	}

	public Long getDefaultFilterId() {
		return defaultFilterId;
	}

	public void setDefaultFilterId(Long defaultFilterId) {
		this.defaultFilterId = defaultFilterId;
	}
}
