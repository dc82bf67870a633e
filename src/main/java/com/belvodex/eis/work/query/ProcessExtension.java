/*
 * JPA entity mapped to the ACTEX_RU_PROCINST_EXTENSION table that declares no persistent fields
 * beyond those BaseEntity maps.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ACTEX_RU_PROCINST_EXTENSION")
@CanInvoke
@CanExtend
public class ProcessExtension extends BaseEntity {

    /**
     * Public constant holding the column name extensionId.
     */
    public static final String FK_COLUMN_NAME = "extensionId";

    private static final long serialVersionUID = -2802612568474153624L;

}
