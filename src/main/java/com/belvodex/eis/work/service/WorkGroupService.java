/*
 * Declares work group maintenance: create and update take a DTO, delete takes only the group code,
 * and lookups return DTOs, except the per-user lookup, which returns WorkGroup entities.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.domain.WorkGroup;
import com.belvodex.eis.work.dto.WorkGroupDto;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.UserRef;

import java.util.List;

@CanInvoke
@CanExtend
public interface WorkGroupService {
	void create(WorkGroupDto workGroup);
	
	void update(WorkGroupDto workGroup);

	void delete(String workGroupCode);

	List<WorkGroupDto> findAll();
	
	WorkGroupDto findWorkGroupByCode(String code);

	List<WorkGroup> retrieveWorkGroupsByUser(String user);

	List<UserRef> retrieveUsersByWorkGroup(WorkGroupDto group);
}
