package com.daldalia.mapp.myprofile.main.service;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权返回的结果: resultStatus, result, memo; result 里的 result_code 另外取出
 * (removeBrackets 时去掉值两边的引号)
 */
public class AuthResult {
	private String resultStatus;
	private String result;
	private String memo;
	private String resultCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		// Keys other than resultStatus, result and memo are ignored. A null map leaves every field
		// null.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// result is split on "&". If result_code appears twice, the last one wins.
		for (String value : result.split("&")) {
			if (value.startsWith("result_code=")) {
				resultCode = value.substring("result_code=".length());
				// Quotes are stripped only when asked and the value is wrapped in them, e.g.
				// "\"x\"" becomes "x".
				if (removeBrackets && resultCode.length() >= 2 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
					resultCode = resultCode.substring(1, resultCode.length() - 1);
				}
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}
}
