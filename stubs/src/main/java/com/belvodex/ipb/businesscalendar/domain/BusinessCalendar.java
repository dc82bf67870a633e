/* Stand-in for the platform type com.belvodex.ipb.businesscalendar.domain.BusinessCalendar: a working-day calendar (the platform's calendar is not rebuilt). */
package com.belvodex.ipb.businesscalendar.domain;

public class BusinessCalendar {
}
