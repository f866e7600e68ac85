package com.h2y.android.shop.activity.utils;

import android.text.TextUtils;

/**
 * 文本处理辅助类  
 */
public class StringHelper {

	/**
	 * 手机号码中间四位加密****
	 * 
	 * @param mobile
	 * @return 例：<br>
	 *         输入： 12345678901<br>
	 *         输出： 123****8901
	 */
	public static String mobileMiddleEncrypt(String mobile) {
		if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
			// The prefix length is 11 minus the 8 characters after index 3, i.e. 3, so characters
			// 3 to 6 become "****". Any other length, or empty input, returns null.
			mobile = mobile.substring(0, mobile.length() - mobile.substring(3).length()) + "****" + mobile.substring(7);
		} else {
			mobile = null;
		}

		return mobile;
	}

	/**
	 * unicode字符转化为汉字
	 * 
	 * @param unicStr
	 * @return
	 */
	public static String decodeUnicode(final String unicStr) {
		char aChar;
		int len = unicStr.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			aChar = unicStr.charAt(x++);
			if (aChar == '\\') {
				aChar = unicStr.charAt(x++);
				if (aChar == 'u') {
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = unicStr.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
						}
					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't') {
						aChar = '\t';
					} else if (aChar == 'r') {
						aChar = '\r';
					} else if (aChar == 'n') {
						aChar = '\n';
					} else if (aChar == 'f') {
						aChar = '\f';
					}
					outBuffer.append(aChar);
				}
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}

	/**
	 * 
	 * @Title: Str2ASCII
	 * @Description: 将英文和数字转换为ASCII码，并拼接成字符串
	 * @param str
	 */

	public static String Str2ASCII(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		char[] m = str.toCharArray();
		StringBuffer s = new StringBuffer();
		for (char c : m) {
			// The codes are joined with no separator, so "A1" becomes "6549"; null or empty input
			// returns "".
			s.append((int) c);
		}
		return s.toString();

	}
}
