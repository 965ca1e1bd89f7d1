/*
 * Stand-in for the payment SDK: no billing service is reachable here, so every order is answered
 * unpaid. Like the SDK, it answers later, on the main thread.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {

	public static final int INIT_FINISHED = 100;
	public static final int BILLING_UNPAID = 401;

	private static final Purchase instance = new Purchase();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_FINISHED);
			}
		});
	}

	public void order(Context context, String paycode, int quantity, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(BILLING_UNPAID, null);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
			case INIT_FINISHED:
				return "initialised";
			case BILLING_UNPAID:
				return "not paid: no billing service";
			default:
				return "code " + code;
		}
	}
}
