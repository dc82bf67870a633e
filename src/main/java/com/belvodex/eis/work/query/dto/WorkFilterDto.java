/*
 * Holds a saved task-query filter in serializable form. The TaskQueryFilter comes in through the
 * constructor and cannot be replaced afterwards, while the id, name, owner, default flag and type
 * are set later through setters. Equality and hashing use only the id, name and owner, and the
 * shown name is resolved through the "WorkFilter" bundle.
 */
package com.belvodex.eis.work.query.dto;

import com.belvodex.eis.work.api.WorkFilterType;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.annotations.LocalizationBundle;
import com.belvodex.ipb.base.annotations.Localized;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@CanExtend
@CanInvoke
@LocalizationBundle(WorkFilterDto.LOCALIZATION_BUNDLE)
public class WorkFilterDto implements Serializable {
	public static final String LOCALIZATION_BUNDLE = "WorkFilter";
	private static final long serialVersionUID = 5763163715296182048L;

	private Long id;
	private String filterName;
	private String owner;
	private boolean defaultFilter;
	private TaskQueryFilter filter;
	private WorkFilterType type;

	/**
	 * The localization key joins owner and name with a dot, so owner "admin" with name "open"
	 * looks up "admin.open".
	 */
	@Localized(propertyName = "#{this.owner}.#{this.filterName}")
	public String getFilterName() {
		return filterName;
	}

	/**
	 * This is the only constructor, and it takes no copy of the filter.
	 */
	public WorkFilterDto(TaskQueryFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		WorkFilterDto wf = (WorkFilterDto) obj;
		// The filter, type and defaultFilter fields take no part, so two instances that differ
		// only in those fields are equal.
		return new EqualsBuilder().
				append(this.id, wf.id).
				append(this.filterName, wf.filterName).
				append(this.owner, wf.owner).
				isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, and the two must stay in step.
		return new HashCodeBuilder(17, 37).
				append(this.id).
				append(this.filterName).
				append(this.owner).
				toHashCode();
	}

	@Override
	public String toString() {
		// Returns the raw name without localization, which is null until setFilterName runs.
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public TaskQueryFilter getFilter() {
		return filter;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isDefaultFilter() {
		return defaultFilter;
	}

	public void setDefaultFilter(boolean defaultFilter) {
		this.defaultFilter = defaultFilter;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public WorkFilterType getType() {
		return type;
	}

	public void setType(WorkFilterType type) {
		this.type = type;
	}
}
