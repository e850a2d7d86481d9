/*
 * Splits the Alipay result string into its status, memo and result parts. Keys it does not
 * recognise are skipped, fields never found stay null, and all of them stay null for null input.
 */
package com.synetec.hfcb.alipay;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		int i = 0;
		while (i < rawResult.length()) {
			int open = rawResult.indexOf("={", i);
			if (open < 0) {
				break;
			}
			String key = rawResult.substring(i, open);
			// 值可能含有 ';' 与 '}'，以 "};" 或结尾的 '}' 为界
			int close = rawResult.indexOf("};", open + 2);
			if (close < 0) {
				close = rawResult.lastIndexOf('}');
			}
			// Stops when no closing brace follows the start of the value.
			if (close < open + 2) {
				break;
			}
			String value = rawResult.substring(open + 2, close);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
			// Skips the "};" so the next key starts right after it.
			i = close + 2;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
