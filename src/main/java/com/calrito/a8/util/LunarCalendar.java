/*
 * Converts a Gregorian date to a lunar year, month and day. It counts days from the table's first
 * lunar new year, then subtracts whole lunar years and then months, using lengths read from the
 * LUNAR_INFO bit fields. The constructor does all the work and sets inRange only when the date
 * falls inside the table. isSpringFestival reads the result to decide whether draws pause over the
 * new year holiday.
 */
package com.calrito.a8.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历（阴历）日期：由公历日期推算农历年、月、日，用于判断春节休市。
 */
public class LunarCalendar {

	/**
	 * 1900～2049年的农历数据，每年一项（从该年正月初一算起）：
	 * 0x8000>>(m-1)位为1表示m月大（30天），否则小（29天）；低4位为闰月月份（0为无闰月）；
	 * 0x10000位为1表示闰月大。2033年为闰十一月。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6, // 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x055c0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0  // 2040-2049
	};

	/** 农历1900年正月初一 = 公历1900年1月31日 */
	private static final int MIN_YEAR = 1900;

	/** 春节休市从除夕起，到正月初七止 */
	private static final int LAST_CLOSED_DAY = 7;

	private int year;
	private int month;
	private int day;
	private boolean leapMonth;
	/** 是否为农历年的最后一天（除夕） */
	private boolean lastDayOfYear;
	/** 公历日期在表的范围内 */
	private boolean inRange;

	/** 今天的农历日期 */
	public LunarCalendar() {
		this(Calendar.getInstance());
	}

	LunarCalendar(Calendar solar) {
		// Reads year, month and day in the given calendar's own time zone; MONTH is zero-based and
		// is passed on unchanged, which is what GregorianCalendar.set expects.
		int offset = daysSince19000131(solar.get(Calendar.YEAR),
				solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH));
		if (offset < 0) {
			// Dates before the table's start leave inRange false, so isSpringFestival returns
			// false for them.
			return;
		}
		int y = MIN_YEAR;
		while (y - MIN_YEAR < LUNAR_INFO.length && offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		if (y - MIN_YEAR >= LUNAR_INFO.length) {
			// If the date is past the last table year, the loop ends without a match and inRange
			// also stays false.
			return;
		}
		inRange = true;
		year = y;
		// After the year loop, offset is the zero-based day within lunar year y, so the last
		// index, yearDays - 1, is new year's eve.
		lastDayOfYear = offset == yearDays(y) - 1;
		int leap = leapMonth(y);
		int m = 1;
		boolean isLeap = false;
		while (true) {
			int days = isLeap ? leapDays(y) : monthDays(y, m);
			if (offset < days) {
				break;
			}
			offset -= days;
			// Months are walked in order, with the leap month right after its ordinary month: if
			// leap is 4 the order is 1, 2, 3, 4, leap 4, 5 and so on; a leap of 0 never equals m,
			// so no leap month is visited.
			if (!isLeap && m == leap) {
				// 本月之后是闰月
				isLeap = true;
			} else {
				isLeap = false;
				m++;
			}
		}
		month = m;
		leapMonth = isLeap;
		// offset is now zero-based inside the month, so 0 becomes day 1.
		day = offset + 1;
	}

	/**
	 * 是否在春节休市期间（除夕至正月初七），此时不开奖。
	 */
	public static boolean isSpringFestival(LunarCalendar c) {
		if (!c.inRange) {
			return false;
		}
		return c.lastDayOfYear
				|| (c.month == 1 && !c.leapMonth && c.day <= LAST_CLOSED_DAY);
	}

	private static int daysSince19000131(int y, int m, int d) {
		// Both dates are set at midnight UTC so that no daylight-saving shift makes a day shorter
		// than 86400000 ms, which keeps the division exact.
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(y, m, d);
		long date = utc.getTimeInMillis();
		utc.clear();
		utc.set(1900, Calendar.JANUARY, 31);
		return (int) ((date - utc.getTimeInMillis()) / 86400000L);
	}

	/** 农历y年的总天数 */
	private static int yearDays(int y) {
		int sum = 0;
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(y, m);
		}
		return sum + leapDays(y);
	}

	/** 农历y年m月（非闰月）的天数 */
	private static int monthDays(int y, int m) {
		return (LUNAR_INFO[y - MIN_YEAR] & (0x8000 >> (m - 1))) != 0 ? 30 : 29;
	}

	/** 农历y年闰月月份，0为无闰月 */
	private static int leapMonth(int y) {
		return LUNAR_INFO[y - MIN_YEAR] & 0xf;
	}

	/** 农历y年闰月的天数，无闰月为0 */
	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}
}
