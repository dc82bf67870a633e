package com.belvodex.eis.work.activiti.domain;

import com.belvodex.ipb.base.annotations.Internal;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Entity;

/**
 * A task definition of an {@link EisProcessDefinition}, kept in the order of its list.
 */
@Entity
@Internal
public class EisTaskDefinition extends BaseEntity {

    private static final long serialVersionUID = 1L;
}
