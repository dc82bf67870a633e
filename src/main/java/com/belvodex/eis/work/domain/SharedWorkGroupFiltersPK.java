/*
 * Composite key of the shared filter link, holding the ids behind the entity's workFilter and
 * workGroup relations; equals and hashCode both cover the two fields, as a JPA id class needs.
 */
package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;

import java.io.Serializable;

@Internal
public class SharedWorkGroupFiltersPK implements Serializable {

	private static final long serialVersionUID = -7415255990256228957L;

	private Long workFilter;
	
	private Long workGroup;

	public Long getWorkFilter() {
		return workFilter;
	}

	public void setWorkFilter(Long workFilter) {
		this.workFilter = workFilter;
	}

	public Long getWorkGroup() {
		return workGroup;
	}

	public void setWorkGroup(Long workGroup) {
		this.workGroup = workGroup;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields add 0: with workFilter 5 and workGroup 7, 31*1+5=36 and 31*36+7=1123; with
		// both null the result is 961.
		result = prime * result + ((workFilter == null) ? 0 : workFilter.hashCode());
		result = prime * result + ((workGroup == null) ? 0 : workGroup.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals this one; two keys whose
		// fields are both null in the same places are equal.
		if (getClass() != obj.getClass())
			return false;
		SharedWorkGroupFiltersPK other = (SharedWorkGroupFiltersPK) obj;
		if (workFilter == null) {
			if (other.workFilter != null)
				return false;
		} else if (!workFilter.equals(other.workFilter))
			return false;
		if (workGroup == null) {
			if (other.workGroup != null)
				return false;
		} else if (!workGroup.equals(other.workGroup))
			return false;
		return true;
	}
}
