/* Stand-in for the platform type com.belvodex.ipb.businesscalendar.domain.BusinessCalendar: a working-day calendar (the platform's calendar is not rebuilt). */
package com.belvodex.ipb.businesscalendar.domain;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Period;

public class BusinessCalendar {

	/**
	 * Adds a period to a date counting working days only (Saturday and Sunday are skipped); hours and
	 * minutes are added as they are.
	 */
	public Date addPeriod(Date start, Period period) {
		DateTime date = new DateTime(start);
		int days = period.getDays();
		while (days > 0) {
			date = date.plusDays(1);
			if (date.getDayOfWeek() != DateTimeConstants.SATURDAY && date.getDayOfWeek() != DateTimeConstants.SUNDAY) {
				days--;
			}
		}
		return date.plusHours(period.getHours()).plusMinutes(period.getMinutes()).toDate();
	}
}
