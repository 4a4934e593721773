/*
 * Builds the two strings a PayOrder is sent with: the content to sign and the JSON body. The
 * PayOrder overload converts the order through its getters and hands it to the JSONObject
 * overload, which ResultChecker also uses on a reply.
 */
package com.calrito.a8.yintong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 连连支付辅助：待签名串与订单JSON
 */
public class BaseHelper {

	/**
	 * 待签名串：除sign外的非空参数按参数名升序排列，以key=value用&连接
	 */
	public static String sortParam(PayOrder order) {
		return sortParam((JSONObject) JSON.toJSON(order));
	}

	/**
	 * Example: {"b":"2","a":"1","c":"","sign":"x"} gives "a=1&b=2". Keys sort by String order, so
	 * upper case comes before lower case, and an object with nothing kept gives "".
	 */
	static String sortParam(JSONObject json) {
		List<String> keys = new ArrayList<String>(json.keySet());
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		for (String key : keys) {
			String value = json.getString(key);
			if ("sign".equals(key) || value == null || value.length() == 0) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(key).append('=').append(value);
		}
		return content.toString();
	}

	/**
	 * 提交给支付服务的订单JSON
	 */
	public static String toJSONString(PayOrder order) {
		return JSON.toJSONString(order);
	}
}
