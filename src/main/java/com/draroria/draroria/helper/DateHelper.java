/*
 * Formats and parses dates with SimpleDateFormat patterns kept in fields: display patterns with a
 * 12-hour clock (one also showing the weekday), a plain 24-hour pattern used for sorting, and that
 * pattern with a numeric zone offset for the service. Formatters are created per call rather than
 * shared. Where parsing fails, the stack trace is printed and the parsed Date stays null.
 */
package com.draroria.draroria.helper;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateHelper
{
	private static String DATE_FORMAT_1 = "MMM dd, yyyy @ hh:mm a";
	private static String DATE_FORMAT_2 = "MMM dd, yyyy";
	private static String DATE_FORMAT_3 = "hh:mm a";
	private static String DATE_FORMAT_4 = "EEE, MMM dd, yyyy @ hh:mm a";
	private static String DATE_FORMAT_5 = "yyyy-MM-dd HH:mm:ss";
	
	private static String DATE_FORMAT_6 = "yyyy-MM-dd HH:mm:ss ZZZ";
	
	// get current date
	public static Date getCurrentDateTime()
	{
		// Formatting and then parsing with this minute-precision pattern drops seconds and
		// milliseconds, so the result is the current time truncated to the minute.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_1);
		String formattedDate = dateFormat.format(new Date());
		Date date = null;
		
		try
		{
			date = dateFormat.parse(formattedDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return date;
	}
	
	@Deprecated
	public static String getDateTimeFromString(String date)
	{
		// Converts 12-hour display text to the 24-hour sortable pattern, so a time of 03:30 PM
		// becomes 15:30:00. Input that does not match returns the empty string.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_1);
		
		SimpleDateFormat dateFormatSecond = null;
		Date dateFormatFirst = null;
		String formattedDateSecond = "";
		
		try
		{
			dateFormatSecond = new SimpleDateFormat(DATE_FORMAT_5);
			dateFormatFirst = dateFormat.parse(date);
			
			formattedDateSecond = dateFormatSecond.format(dateFormatFirst);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return formattedDateSecond;
	}
	
	public static String getCurrentDateTimeToString()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_1);
		return dateFormat.format(new Date());
	}
	
	public static String getDateTimeByDate(Date date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_1);
		return dateFormat.format(date);
	}
	
	/**
	 * Get the format of the date time after adding offset gmt (Z).
	 * 
	 * @param date
	 *            The date need to format.
	 * @return The date time.
	 */
	public static String getCurrentDateTimeForService(Date date)
	{
		// Formats in the device's default time zone and appends its numeric offset, such as +0700.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_6);
		return dateFormat.format(date);
	}
	
	/**
	 * Get the format of the date time after adding offset gmt (Z).
	 * 
	 * @param date
	 *            The date need to format.
	 * @return The date time.
	 */
	public static String getCurrentDateTimeForService(String date)
	{
		Date formattedDateFirst = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_6);
		String formattedDateSecond = "";
		
		try
		{
			// The input's own offset is honoured when parsing, and the same instant is then
			// formatted again in UTC. A time at +0700 therefore comes out seven hours earlier with
			// offset +0000.
			formattedDateFirst = dateFormat.parse(date);
			dateFormat = new SimpleDateFormat(DATE_FORMAT_6);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			formattedDateSecond = dateFormat.format(formattedDateFirst);
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		
		return formattedDateSecond;
	}
	
	public static Date getCurrentDateTimeForComparation(String date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_5);
		Date date1 = null;
		
		try
		{
			// Only the first 19 characters, the length of the yyyy-MM-dd HH:mm:ss form, are
			// parsed. Any trailing offset is ignored and the time is read in the device's default
			// zone. Input shorter than 19 characters makes substring throw.
			date1 = dateFormat.parse(date.substring(0, 19));
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		
		return date1;
	}
	
	public static String getCurrentDateToString()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_2);
		return dateFormat.format(new Date());
	}
	
	public static String getCurrentTimeToString()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_3);
		return dateFormat.format(new Date());
	}
	
	public static String getDateTimeByString(String mytime)
	{
		// Parses service text that carries an offset and renders it for display in the default
		// zone, with the weekday name added.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_6);
		Date myDate = null;
		
		try
		{
			myDate = dateFormat.parse(mytime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		SimpleDateFormat timeFormat = new SimpleDateFormat(DATE_FORMAT_4);
		return timeFormat.format(myDate);
	}
	
	public static boolean isFirstDateBeforeSecondeDate(Date first, Date second)
	{
		// Both dates are reduced to epoch milliseconds through one Calendar. Equal instants return
		// false.
		final Calendar c = Calendar.getInstance();
		c.setTime(first);
		long firstMili = c.getTimeInMillis();
		c.setTime(second);
		long secondMili = c.getTimeInMillis();
		
		return firstMili < secondMili;
	}
}
