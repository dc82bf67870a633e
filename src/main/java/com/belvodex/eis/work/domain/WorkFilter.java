package com.belvodex.eis.work.domain;

import com.belvodex.eis.work.api.WorkFilterType;
import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.annotations.ForeignKey;

/**
 * Attributes:
 * <ul>
 * <li>filterName - name of the filter.</li>
 * <li>owner - the user who owns specified filter.</li>
 * <li>type - {@link WorkFilterType} which identifies the filter as: filter - just a filter which can be changed; predefined
 * filter - a filter which cannot be changed; defaultFilter - a filter that appears first when a user accesses their work queue.</li>
 * <li>filterCriteria - reference on the {@link WorkFilterCriteria}, the main aim of the filter criteria is to specify the
 * filtering for search of WorkTask objects.</li>
 * </ul>
 */
@Entity
@CanInvoke
@CanExtend
public class WorkFilter extends BaseEntity {

	private static final long serialVersionUID = 6676932614700137162L;

	@Column(length = 255, nullable = false)
	private String filterName;

	private String owner;
	
	/**
	 * Every filter must have criteria, since the join column is not nullable. The criteria are
	 * loaded eagerly, and saving or deleting a filter does the same to its criteria.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(nullable = false, name = "filterCriteriaId")
	@ForeignKey(name = "FK_WORKFILTER_CRITERIA_ID")
	private WorkFilterCriteria filterCriteria;

	/**
	 * Stored by constant name in 20 characters, so longer WorkFilterType names do not fit.
	 */
	@Column(length = 20)
	@Enumerated(EnumType.STRING)
	private WorkFilterType type;	

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	
	public WorkFilterCriteria getFilterCriteria() {
		return filterCriteria;
	}

	public void setFilterCriteria(WorkFilterCriteria filterCriteria) {
		this.filterCriteria = filterCriteria;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public WorkFilterType getType() {
		return type;
	}

	public void setType(WorkFilterType type) {
		this.type = type;
	}

}
