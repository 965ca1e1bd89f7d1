/*
 * Stand-in for the payment SDK's callback interface: the callbacks that IAPListener implements.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap details);

	void onQueryFinish(int code, HashMap details);

	void onUnsubscribeFinish(int code);
}
