package com.cysania.cola;

/**
 * 应用程序的一些基本配置（主要是编译参数）。
 */
public final class AppConfig {
	/**
	 * 是否启用。
	 */
	public static final boolean ENABLED = true;
}
