/*
 * Static helpers that parse date strings with SimpleDateFormat and rebuild them for display. On a
 * ParseException each one prints the stack trace and returns the input unchanged. Two of them
 * output the day, a month name taken from the caller's array, and the year. The other one uses
 * Date.toLocaleString, so its output follows the default locale.
 */
package fr.welriren.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateAndHoursUtils {

	/**
	 * Formats "yyyy-MM-dd HH:mm:ss" as "day month year", for example "2014-03-05 10:00:00" gives
	 * "5 " + months[2] + " 2014". months needs twelve entries indexed from January at 0.
	 */
	public static String convertStringToDate(String date, String[] months) {

		DateFormat inputFormateur = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = inputFormateur.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date1);

			date = cal.get(Calendar.DAY_OF_MONTH) + " "
					+ months[cal.get(Calendar.MONTH)] + " "
					+ cal.get(Calendar.YEAR);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}

	public static String convertStringToDateTime(String date) {

		// Seconds are not in this pattern, so "2014-03-05 10:00" parses with zero seconds.
		DateFormat inputFormateur = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date1 = inputFormateur.parse(date);

			date = date1.toLocaleString();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}

	public static String convertStringToDateForTITLEHeader(String date,
			String[] months) {

		// parse(String) reads from the start and ignores any trailing text, so "2014-03-05
		// 10:00:00" also gives "5 " + months[2] + " 2014".
		DateFormat inputFormateur = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = inputFormateur.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date1);

			date = cal.get(Calendar.DAY_OF_MONTH) + " "
					+ months[cal.get(Calendar.MONTH)] + " "
					+ cal.get(Calendar.YEAR);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}

}
