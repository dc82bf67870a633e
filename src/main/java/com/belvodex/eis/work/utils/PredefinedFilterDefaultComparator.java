package com.belvodex.eis.work.utils;

import com.belvodex.eis.work.query.dto.WorkFilterDto;
import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.io.Serializable;
import java.util.Comparator;

@Internal
public class PredefinedFilterDefaultComparator implements Comparator<WorkFilterDto>, Serializable{
    
    private static final long serialVersionUID = -5834754146635079874L;

    public int compare(WorkFilterDto f1, WorkFilterDto f2) {
        // Sorts by type text, then by owner, null values last in each, then by filter name. The
        // name is compared with compareTo, so a null name throws.
        return ComparisonChain.start()
                .compare(f1.getType()==null?null:f1.getType().toString(),f2.getType()==null?null:f2.getType().toString(),Ordering.natural().nullsLast())
                .compare(f1.getOwner(),f2.getOwner(),Ordering.natural().nullsLast())
                .compare(f1.getFilterName(),f2.getFilterName())
                .result();
        
    }

}
