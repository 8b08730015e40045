/*
 * Splits a raw payment result on ";" and keeps the braced values of resultStatus, memo and result.
 * Null or empty input leaves all three null, and parts with any other prefix are ignored.
 */
package com.cysania.cola.actions;

import android.text.TextUtils;

/**
 * 支付宝 SDK 的支付结果，形如 resultStatus={9000};memo={...};result={...}。
 * resultStatus：9000 成功，8000 处理中，其他为失败。
 */
public class AlipayResult {
	private String resultStatus;
	private String memo;
	private String result;

	public AlipayResult(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("memo=")) {
				memo = valueOf(part);
			} else if (part.startsWith("result=")) {
				result = valueOf(part);
			}
		}
	}

	/**
	 * The text between "={" and the last "}".
	 */
	private static String valueOf(String part) {
		int start = part.indexOf("={");
		int end = part.lastIndexOf("}");
		// Example: "resultStatus={9000}" gives start 12 and end 18, so substring(14, 18) is
		// "9000". A part with no "={", such as "memo=", gives "".
		if (start < 0 || end < start + 2) {
			return "";
		}
		return part.substring(start + 2, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
