/*
 * Checks a payment reply. It parses the JSON, rebuilds the sign content with BaseHelper.sortParam,
 * signs it with Md5Algorithm and the merchant key, and compares the result with the reply's sign
 * field.
 */
package com.calrito.a8.yintong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 连连支付结果验签
 */
public class ResultChecker {
	private static final int RESULT_INVALID_PARAM = 0;
	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;
	/** 商户MD5密钥，与下单签名所用密钥相同 */
	private static final String MD5_KEY = "YOUR_MD5_KEY";

	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/**
	 * 用商户密钥重算签名并与结果中的sign比较
	 */
	public int checkSign() {
		JSONObject json;
		try {
			json = JSON.parseObject(content);
		} catch (Exception e) {
			return RESULT_INVALID_PARAM;
		}
		// Text that cannot be parsed, a null parse result, or a reply without sign all give
		// RESULT_INVALID_PARAM (0), never the failed-check value 1.
		if (json == null || json.getString("sign") == null) {
			return RESULT_INVALID_PARAM;
		}
		String sign = Md5Algorithm.getInstance().sign(
				BaseHelper.sortParam(json), MD5_KEY);
		// Case is ignored, so an upper-case hex sign in the reply still matches.
		return sign.equalsIgnoreCase(json.getString("sign")) ? RESULT_CHECK_SIGN_SUCCEED
				: RESULT_CHECK_SIGN_FAILED;
	}
}
