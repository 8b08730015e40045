/*
 * Fixes the date-time pattern handed to AppUtils.formatTimestamp so that callers share one format.
 */
package com.cysania.cola.util;

import com.rensafen.common.util.AppUtils;

public class TimeUtils {

	/**
	 * Formats a time in seconds as "yyyy-MM-dd HH:mm:ss"; null or 0 gives "".
	 */
	public static String formatTime(Long time) {
		return AppUtils.formatTimestamp(time, "yyyy-MM-dd HH:mm:ss");
	}
}
