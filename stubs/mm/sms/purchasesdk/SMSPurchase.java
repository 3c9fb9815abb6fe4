// Stand-in for the SMS billing SDK (no billing service here): init always finishes,
// and every order is answered unpaid, on the main thread, as the service would answer later.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_FINISHED = 1;
	public static final int UNPAID = 2;

	private static final SMSPurchase instance = new SMSPurchase();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_FINISHED:
			return "初始化完成";
		case UNPAID:
			return "未付费";
		default:
			return String.valueOf(code);
		}
	}

	public void setAppInfo(String appId, String appKey, int count) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		handler.post(() -> listener.onInitFinish(INIT_FINISHED));
	}

	public void smsOrder(Context context, final String paycode, final OnSMSPurchaseListener listener, String userData) {
		Log.d("SMSPurchase", "smsOrder " + paycode);
		handler.post(() -> listener.onBillingFinish(UNPAID, new HashMap()));
	}
}
