/*
 * JPA entity mapped to the ACTEX_HI_PROCINST_EXTENSION table that declares no persistent fields
 * beyond those BaseEntity maps.
 */
package com.belvodex.eis.work.query;

import com.belvodex.ipb.base.annotations.CanExtend;
import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ACTEX_HI_PROCINST_EXTENSION")
@CanInvoke
@CanExtend
public class ProcessExtensionHistory extends BaseEntity {

    /**
     * Public constant holding the column name extensionHistoryId.
     */
    public static final String FK_COLUMN_NAME = "extensionHistoryId";

    private static final long serialVersionUID = 7385451030431621912L;

}
