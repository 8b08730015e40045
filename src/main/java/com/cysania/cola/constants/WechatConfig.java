package com.cysania.cola.constants;

/**
 * Result of the last WeChat payment, set by WXPayEntryActivity and read by the pay screen.
 */
public class WechatConfig {
	/**
	 * 0：无结果 1：支付成功 2：取消 3：失败
	 */
	public static int counter = 0;
}
