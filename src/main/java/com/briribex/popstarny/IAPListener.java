/*
 * Receives the SMS billing SDK's callbacks and routes their results back into the game. The init
 * result becomes a message, with what 10000, that is posted to the IAPHandler supplied at
 * construction. A billing result with status 1001 has its Paycode matched against popstar's six
 * LEASE_PAYCODE constants, and the matching native popstar.payN method is called. Every billing
 * callback, whatever its outcome, dismisses the activity's progress dialog, so the Context passed
 * in must be a popstar activity.
 */
package com.briribex.popstarny;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

// 监听计费请求结果
public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private popstar context;
	public IAPListener(Context context, IAPHandler iapHandler)
	{
		// The cast throws ClassCastException if the Context is not a popstar, so construction
		// fails early rather than at billing time.
		this.context = (popstar) context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = iapHandler.obtainMessage(10001);
		// Only status 1001 counts as success here. Any other code replaces the text with
		// SMSPurchase.getReason(code), and no native pay method runs.
		if(code == 1001) {
			if (orderInfo != null) {
				String paycode = (String) orderInfo.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeid = (String) orderInfo.get("TradeID");
				if (tradeid != null && tradeid.trim().length() != 0) {
					result += ",tradeid:" + tradeid;
				}
				
				// The equals calls are made on the constants, so a null Paycode falls through
				// every branch. A paycode matching none of the six also triggers no native call.
				if(popstar.LEASE_PAYCODE1.equals(paycode)) {
					popstar.pay1();
				} else if(popstar.LEASE_PAYCODE2.equals(paycode)) {
					popstar.pay2();
				} else if(popstar.LEASE_PAYCODE3.equals(paycode)) {
					popstar.pay3();
				} else if(popstar.LEASE_PAYCODE4.equals(paycode)) {
					popstar.pay4();
				} else if(popstar.LEASE_PAYCODE5.equals(paycode)) {
					popstar.pay5();
				} else if(popstar.LEASE_PAYCODE6.equals(paycode)) {
					popstar.pay6();
				}
			}
		} else {
			result = "订购结果：" + SMSPurchase.getReason(code);
		}
		// Runs on both success and failure, closing the dialog that popstar.showProgressDialog
		// opened before the order.
		context.dismissProgressDialog();
		System.out.println(result);
	}

}
