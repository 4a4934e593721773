/*
 * Signs content by appending "&key=" and the merchant key, then hashing with MD5; one shared
 * instance serves every caller.
 */
package com.calrito.a8.yintong;

import com.calrito.a8.util.MD5;


/**
 * 连连支付MD5签名：MD5(待签名串&key=商户密钥)，32位小写
 */
public class Md5Algorithm {
	private static Md5Algorithm instance = new Md5Algorithm();

	public static Md5Algorithm getInstance() {
		return instance;
	}

	public String sign(String content, String key) {
		try {
			return MD5.getMD5(content + "&key=" + key);
		} catch (Exception e) {
			// Any failure of the hash call reaches the caller as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}
