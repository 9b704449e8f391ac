package com.calvavo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time strings as the app stores them: UTC, "yyyy-MM-dd HH:mm:ss.SSS". The fixed width
 * makes string order match time order. Times as longs are epoch milliseconds.
 */
public final class DateHelper {
	private static final String kDateTimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String kDayFormat = "yyyy-MM-dd";

	private static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat(kDateTimeFormat, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static String currentDateTime() {
		return parseLongToString(System.currentTimeMillis());
	}

	public static long currentDateTimeLong() {
		return System.currentTimeMillis();
	}

	public static String parseLongToString(long time) {
		return utcFormat().format(new Date(time));
	}

	/**
	 * A string that does not parse reads as the epoch, so callers always get a date.
	 */
	public static Date parseDate(String dateTime) {
		try {
			return utcFormat().parse(dateTime);
		} catch (ParseException e) {
			return new Date(0);
		} catch (NullPointerException e) {
			return new Date(0);
		}
	}

	public static long parseDateToLong(String dateTime) {
		return parseDate(dateTime).getTime();
	}

	/**
	 * Yesterday in the device's time zone, as "yyyy-MM-dd", the form the daily statistics page
	 * takes.
	 */
	public static String getYesterdayDateString() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return new SimpleDateFormat(kDayFormat, Locale.US).format(calendar.getTime());
	}

	public static boolean isValidDate4ShowmeDailyStatics(String date) {
		SimpleDateFormat format = new SimpleDateFormat(kDayFormat, Locale.US);
		format.setLenient(false);
		try {
			return date.length() == kDayFormat.length() && format.parse(date) != null;
		} catch (ParseException e) {
			return false;
		}
	}
}
