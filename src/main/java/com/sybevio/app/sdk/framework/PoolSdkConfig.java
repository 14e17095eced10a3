/*
 * Loads poolsdk.properties from the class path the first time any key is asked for, then answers
 * every later lookup from that copy.
 */
package com.sybevio.app.sdk.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * SDK 配置：类路径上的 poolsdk.properties，只读一次
 */
public class PoolSdkConfig {

	private static Properties config;

	/**
	 * 没有的 key 返回 ""
	 */
	public static synchronized String getConfigByKey(String key) {
		// A missing or unreadable file is logged and leaves an empty set that is kept, so every
		// key then returns "" and the file is never read again.
		if (config == null) {
			config = new Properties();
			InputStream in = PoolSdkConfig.class.getClassLoader().getResourceAsStream("poolsdk.properties");
			if (in == null) {
				PoolSdkLog.logError("poolsdk.properties not found");
			} else {
				// Read through a UTF-8 Reader, so non-Latin values load correctly; Properties.load
				// on a raw stream would use ISO-8859-1.
				try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
					config.load(reader);
				} catch (IOException e) {
					PoolSdkLog.logError("read poolsdk.properties error", e);
				}
			}
		}
		return config.getProperty(key, "");
	}
}
