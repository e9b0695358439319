/*
 * Converts between millisecond timestamps and formatted date strings with SimpleDateFormat in the
 * default time zone, and gives the current time in whole seconds. main shows a round trip through
 * all three steps.
 */
package com.rennolix.HealthBox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Snippet {

	// 时间戳转换成日期
	public static String timeStamp2Date(String timestampString, String formats) {
		String date_str = "";
		// Null, empty or the literal "null" gives an empty string; any other non-numeric text
		// makes Long.valueOf throw NumberFormatException, which is not caught here.
		if (timestampString == null || timestampString.isEmpty()
				|| timestampString.equals("null")) {
			return date_str;
		}
		// A null or empty format falls back to year-month-day hour:minute:second.
		if (formats == null || formats.isEmpty()) {
			formats = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		date_str = sdf.format(new Date(Long.valueOf(timestampString)));
		return date_str;
	}

	// 时间戳转换成日期
	public static String timeStamp2Date(long timestamp, String formats) {
		// Same fallback as the String overload, but with no empty check on the timestamp, since a
		// long always has a value.
		if (formats == null || formats.isEmpty()) {
			formats = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		String date_str = sdf.format(new Date(timestamp));

		return date_str;
	}

	// 日期转换成时间戳
	public static String date2TimeStampString(String date_str,String format) {
		String time_str = "";
		// On a parse failure the exception is printed and an empty string is returned.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			time_str = String.valueOf(sdf.parse(date_str).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time_str;
	}

	// 日期转换成时间戳
	public static long date2TimeStamp(String date_str, String format) {
		long time_stamp=0;
		// On a parse failure the exception is printed and 0 is returned.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			time_stamp = sdf.parse(date_str).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time_stamp;
	}

	// 获取当前时间戳（秒）
	public static String timeStamp() {
		// Integer division truncates milliseconds to whole seconds: 12,345 ms gives "12".
		String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
		return time_stamp;
	}

	// 主函数
	public static void main(String[] args) {

		String timeStamp = Snippet.timeStamp();
		System.out.println("timeStamp=" + timeStamp);

		// 时间戳转换成时间 (timeStamp is in seconds, timeStamp2Date reads milliseconds)
		String date = Snippet.timeStamp2Date(Long.valueOf(timeStamp) * 1000, "yyyy-MM-dd HH:mm:ss");
		System.out.println("date=" + date);

		// 再转换为时间戳
		long timeStamp2 = Snippet.date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss");
		// Because the format keeps whole seconds, this prints exactly timeStamp times 1000.
		System.out.println(timeStamp2);

	}
}
