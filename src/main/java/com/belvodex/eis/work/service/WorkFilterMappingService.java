/*
 * Declares two-way conversion between stored WorkFilter entities and WorkFilterDto objects; the
 * two list methods pair with the two single-item methods, one per direction.
 */
package com.belvodex.eis.work.service;

import com.belvodex.eis.work.domain.WorkFilter;
import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;

import java.util.List;

@CanExtend
@CanInvoke
public interface WorkFilterMappingService {

	WorkFilterDto mapFilterTableToDto(WorkFilter workFilter);

	WorkFilter mapFilterDtoToTable(WorkFilterDto workFilterDto);

	List<WorkFilterDto> convertListOfFilterEntitiesToDtos(List<WorkFilter> filters);

	List<WorkFilter> convertListOfFilterDtosToEntities(List<WorkFilterDto> filterDtos);
}
