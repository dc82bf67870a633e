package com.belvodex.eis.work.dto;

import com.belvodex.ipb.base.annotations.Internal;

import org.joda.time.Period;

/**
 * Contains information about timer default value.
 * 
 */
@Internal
public class PeriodInfo {

	/**
	 * Null means not set, and getJodaPeriod counts it as zero.
	 */
	private Integer days;
	private Integer hours;
	private Integer minutes;

	/**
	 * These are the values reset() restores. Minutes have no saved original and reset to null.
	 */
	private final Integer originalDelayDays;
	private final Integer originalDelayHours;

    /**
     * Constructor.
     */
    public PeriodInfo() {
        // With this constructor, reset() clears days and hours back to null.
        originalDelayDays = null;
        originalDelayHours = null;
    }

	/**
	 * Constructor.
	 * 
	 * @param originalDays
	 *            days
	 * @param originalHours
	 *            hours
	 */
	public PeriodInfo(Integer originalDays, Integer originalHours) {
		// Each original is stored next to its working value so that reset() can restore it.
		originalDelayDays = originalDays;
		setDays(originalDays);
		originalDelayHours = originalHours;
		setHours(originalHours);
	}

	/**
	 * Constructor.
	 * 
	 * @param jodaPeriodExpression
	 *            period expression
	 */
	public PeriodInfo(String jodaPeriodExpression) {
		// Reads ISO-8601 text, so "P1DT2H30M" gives days 1, hours 2 and minutes 30. Only the day,
		// hour and minute fields are kept. Malformed text throws IllegalArgumentException.
		Period period = Period.parse(jodaPeriodExpression);
		days = period.getDays();
		hours = period.getHours();
		minutes = period.getMinutes();

		this.originalDelayDays = days;
        this.originalDelayHours = hours;
	}

	/** Reset period values. **/
	public void reset() {
		setDays(originalDelayDays);
		setHours(originalDelayHours);
		setMinutes(null);
	}

	/**
	 * Check validity of days.
	 * 
	 * @return true if days is allowed value
	 */
	public boolean isDaysValid() {
		// Each field is checked alone. Null passes, and so do 365 days or 23 hours.
		return days == null || (days >= 0 && days <= 365);
	}

	/**
	 * Check validity of hours.
	 * 
	 * @return true if hours is allowed value
	 */
	public boolean isHoursValid() {
		return hours == null || (hours >= 0 && hours <= 23);
	}

	/**
	 * Check validity of minutes.
	 * 
	 * @return true if minutes is allowed value
	 */
	public boolean isMinutesValid() {
		return minutes == null || (minutes >= 0 && minutes <= 59);
	}

	/**
	 * Check if period is empty.
	 * 
	 * @return true if period is empty
	 */
	public boolean isEmpty() {
		// Zero counts as set, so a period of 0 days is not empty.
		return (days == null && hours == null && minutes == null);
	}

	/**
	 * Return joda period.
	 * 
	 * @return joda period
	 */
	public Period getJodaPeriod() {
		// Nulls become zero. Days 2, hours null and minutes 15 give P2DT15M.
		return Period.days(getDays() == null ? 0 : getDays()).plusHours(getHours() == null ? 0 : getHours())
		        .plusMinutes(getMinutes() == null ? 0 : getMinutes());
	}

	/**
	 * Return period days.
	 * 
	 * @return days
	 */
	public Integer getDays() {
		return days;
	}

	/**
	 * Set days to timer.
	 * 
	 * @param days
	 *            days
	 */
	public void setDays(Integer days) {
		this.days = days;
	}

	/**
	 * Return period hours.
	 * 
	 * @return hours
	 */
	public Integer getHours() {
		return hours;
	}

	/**
	 * Set hours to timer.
	 * 
	 * @param hours
	 *            hours
	 */
	public void setHours(Integer hours) {
		this.hours = hours;
	}

	/**
	 * Return period minutes.
	 * 
	 * @return minutes
	 */
	public Integer getMinutes() {
		return minutes;
	}

	/**
	 * Set minutes to timer.
	 * 
	 * @param minutes
	 *            minutes
	 */
	public void setMinutes(Integer minutes) {
		this.minutes = minutes;
	}

}
