/*
 * Static helpers that turn amounts, percents and dates into display strings and parse date strings
 * back; each call builds its own formatter, so no formatter state is shared between calls.
 */
package com.bellenix.mallshow.util;

import android.content.Context;
import android.util.TimeFormatException;

import com.bellenix.enums.TimeFormatTypeEnum;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtils {
    public static String formatResource(Context context, int resourceId ,Object... params){
        // MessageFormat fills the {0}, {1}… placeholders in the resource text with params in
        // order.
        return MessageFormat.format(context.getString(resourceId), params);
    }
	/**
	 * 不足两位补零
	 */
	public static String formatAmount(Float amount) {
		// Null or negative amounts show as 0.00; e.g. 3.5f becomes "3.50".
		if (amount == null || amount < 0) {
			amount = 0f;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		String result = df.format(amount);
		return result;
	}

	/**
	 * 根据传入的format进行时间格式化
	 */
	public static String formatDate(Date date, TimeFormatTypeEnum format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format.getFormat());
		String result = "未知";
		try {
			result = sdf.format(date);
		} catch (TimeFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 如果是UTC时间，则转换成GMT时区
	 */
	public static String formatDateUtc(Date date, TimeFormatTypeEnum format,
			boolean isUtcTime) {
		SimpleDateFormat sdf = new SimpleDateFormat(format.getFormat());
		if (isUtcTime) {
			// Only the UTC case pins the zone; otherwise the formatter uses the device's default
			// zone.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}
		String result = "未知";
		try {
			result = sdf.format(date);
		} catch (TimeFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将默认序列化的格式转化成yyyy-MM-dd or yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date datetime, boolean isLong) {
		SimpleDateFormat sdf;
		if (isLong) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		return sdf.format(datetime);
	}

	/**
	 * 将制定格式的时间字符串转化成Date对象
	 */
	public static Date parseDate(String format, String datetime)
			throws ParseException {
		// Throws ParseException when datetime does not match format.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = sdf.parse(datetime);
		return date;
	}

	/**
	 * 判断是否为零和正整数
	 */
	public static boolean isDigits(String str) {
		// The pattern allows zero digits, so an empty string returns true; a null str throws
		// NullPointerException.
		return str.matches("\\d*");
	}

	/**
	 * 将数字乘以100，保留一位小数(0.0)
	 */
	public static String formatPercent(Float percent) {
		// Null or negative input becomes 0.0; e.g. 0.256f is scaled to about 25.6 and shown with
		// one decimal as "25.6".
		if (percent == null || percent < 0) {
			percent = 0f;
		}
		DecimalFormat df = new DecimalFormat("0.0");
		percent = percent * 100;
		String result = df.format(percent);
		return result;
	}
}
