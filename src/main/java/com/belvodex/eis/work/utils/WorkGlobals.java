/*
 * Shared separators, joiners and date formats for the work module, held as static constants on a
 * class that cannot be instantiated. Each date constant pairs a pattern string with a
 * FastDateFormat built from it, and DATE_PATTERN_PARAM names the form-type entry BpmFormUtils
 * reads a date pattern from.
 */
package com.belvodex.eis.work.utils;

import com.belvodex.ipb.base.annotations.Internal;
import com.google.common.base.Joiner;

import org.apache.commons.lang3.time.FastDateFormat;

@Internal
public class WorkGlobals {

    private WorkGlobals() {
    }

    public static final String DOT = ".";
    /**
     * Guava joiners throw on a null part, so every key built with them needs non-null pieces.
     */
    public static final Joiner DOT_JOINER = Joiner.on(WorkGlobals.DOT);

    public static final char UNDERSCORE_CH = '_';
    public static final String UNDERSCORE = "_";
    public static final Joiner UNDERSCORE_JOINER = Joiner.on(UNDERSCORE);

    /**
     * Refers to the very same objects as the UNDERSCORE constants.
     */
    @Deprecated
    public static final String UNDERLINE = UNDERSCORE;
    @Deprecated
    public static final Joiner UNDERLINE_JOINER = UNDERSCORE_JOINER;

    public final static String DATE_PATTERN_PARAM = "datePattern";

    public static final String SINGLE_SPACE = " ";
    public static final Joiner SINGLE_SPACE_JOINER = Joiner.on(SINGLE_SPACE);

    public static final String ISO_DATE_PATTERN = "yyyyMMdd";
    /**
     * FastDateFormat instances hold no mutable state, so one static instance serves all threads;
     * it uses the default time zone and locale.
     */
    public static final FastDateFormat ISO_DATE_FORMAT = FastDateFormat.getInstance(ISO_DATE_PATTERN);

    public static final String ISO_DATE_TIME_PATTERN = "yyyyMMddHHmm";
    /**
     * Twelve digits, minutes included, no separators.
     */
    public static final FastDateFormat ISO_DATE_TIME_FORMAT = FastDateFormat.getInstance(ISO_DATE_TIME_PATTERN);

    public static final String XSD_DATE_SERIALIZATION_PATTERN = "yyyy-MM-dd";
    public static final FastDateFormat XSD_DATE_FORMAT = FastDateFormat.getInstance(XSD_DATE_SERIALIZATION_PATTERN);

    public static final String JS_DATE_SERIALIZATION_PATTERN = "yyyy-MM-dd-HH-mm";
    public static final FastDateFormat JS_DATE_FORMAT = FastDateFormat.getInstance(JS_DATE_SERIALIZATION_PATTERN);

}
