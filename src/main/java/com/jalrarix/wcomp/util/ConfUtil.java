/*
 * Loads conf.properties from the classpath once, in the static initializer on first use of the
 * class, and answers every later getConf lookup from that shared Properties object.
 */
package com.jalrarix.wcomp.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath下conf.properties里面的配置，只加载一次
 */
public class ConfUtil {
	private static Properties props = new Properties();

	static {
		InputStream in = ConfUtil.class.getClassLoader().getResourceAsStream("conf.properties");
		// If the resource is not on the classpath, props stays empty and getConf returns null for
		// every key; a read failure is only printed.
		if (in != null) {
			try {
				props.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据key取得配置值，没有配置时返回null
	 * 
	 * @param key
	 * @return
	 */
	public static String getConf(String key) {
		return props.getProperty(key);
	}
}
