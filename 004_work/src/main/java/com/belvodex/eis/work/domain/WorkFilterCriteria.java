package com.belvodex.eis.work.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Entity;

/**
 * The stored criteria of a {@link WorkFilter}.
 */
@Entity
@Internal
public class WorkFilterCriteria extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
