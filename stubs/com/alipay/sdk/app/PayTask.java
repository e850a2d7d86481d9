// Stand-in for Alipay's PayTask: no payment can be made here, so pay() answers unpaid ("6001", cancelled)
// in the SDK's result format unless a test's own call has set it paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	/** Only a test may call this. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once without opening a cashier, while Alipay's pay blocks until the user has
	 * finished paying.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	/** There is no Alipay account on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}
}
