/*
 * Turns form-submitted strings into Date values by trying a date-time pattern and then a date-only
 * pattern, and returns null for blank or unparsable input.
 */
package com.jalrarix.wcomp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具，主要用来把表单提交的字符串转换为日期
 */
public class DateUtil {
	private final static String patterns[] = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

	/**
	 * 字符串转换为Date，支持 yyyy-MM-dd HH:mm:ss 和 yyyy-MM-dd 两种格式，
	 * 为空或者无法解析时返回null
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date getDate(String dateStr) {
		if (dateStr == null || dateStr.trim().length() == 0)
			return null;
		// The date-time pattern must come first: parse(String) accepts a matching prefix, so the
		// date-only pattern would match the start of a full timestamp and silently drop its time.
		for (String pattern : patterns) {
			try {
				// A new formatter is built for each attempt because SimpleDateFormat keeps mutable
				// state and is not thread-safe.
				return new SimpleDateFormat(pattern).parse(dateStr.trim());
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}
}
