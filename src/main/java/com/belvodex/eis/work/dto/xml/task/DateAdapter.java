/*
 * Converts between Date values and their XML text, formatting and parsing both ways with the
 * shared WorkGlobals.XSD_DATE_FORMAT so dates are written and read with one pattern.
 */
package com.belvodex.eis.work.dto.xml.task;

import com.belvodex.eis.work.utils.WorkGlobals;
import com.belvodex.ipb.base.annotations.Internal;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

@Internal
public class DateAdapter extends XmlAdapter<String, Date> {

    @Override
    public String marshal(Date v) throws Exception {
        return WorkGlobals.XSD_DATE_FORMAT.format(v);
    }

    @Override
    public Date unmarshal(String v) throws Exception {
        return WorkGlobals.XSD_DATE_FORMAT.parse(v);
    }

}
