package com.zalvivio.fs.tools;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * 正则与文字着色工具
 */
public class PatternUtil {

	/** 手机号码: 1 then 3, 4, 5, 7 or 8, then 9 digits */
	public static boolean isPhoneNum(String phone) {
		return phone != null && Pattern.matches("1[34578]\\d{9}", phone);
	}

	/**
	 * 关键字着色: every occurrence of keyword in text, from index start on, gets the colour.
	 */
	public static SpannableString setSearchTextColor(String text, String keyword, int color, int start) {
		SpannableString span = new SpannableString(text);
		if (keyword == null || keyword.length() == 0) {
			return span;
		}
		int index = text.indexOf(keyword, start);
		while (index >= 0) {
			span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index = text.indexOf(keyword, index + keyword.length());
		}
		return span;
	}
}
