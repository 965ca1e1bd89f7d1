/*
 * Drives MainActivity under Robolectric, with the Unity, ad, share and payment stubs in place of
 * the real SDKs. It checks the menu dialogs that store a paycode and a quantity in the "data"
 * preferences. It also checks that billing is answered unpaid, that an interstitial is shown once
 * and how alert dialogs pick their text. The static logs helper is shared with IAPListenerTest.
 */
package com.veldemex.cmlydmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Idles the main looper first, so callbacks the payment stub has posted run before the log is
	 * read. It returns that tag's messages in the order they were logged.
	 */
	static List<String> logs(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The activity's handler for the clicked item is expected to open an AlertDialog, and the
	 * newest dialog is taken to be that one.
	 */
	private AlertDialog clickMenu(int item) {
		shadowOf(activity).clickMenuItem(item);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void confirm(AlertDialog dialog, int editId, String text) {
		((EditText) dialog.findViewById(editId)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click lets work posted by the button's handler finish before the test
		// reads the stored preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences data() {
		// The name "data" and mode 0 must match the preferences file that MainActivity writes, or
		// the reads find nothing.
		return activity.getSharedPreferences("data", 0);
	}

	private String latestMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void startsTheGame() {
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(MainActivity.purchase != null);
		// The payment stub posts onInitFinish, and logs() idles the looper so that callback has
		// logged before it is read.
		assertTrue(logs("IAPListener").get(0).startsWith("Init finish"));
	}

	@Test
	public void paycodeDialogStoresTrimmedPaycode() {
		AlertDialog dialog = clickMenu(MainActivity.ITEM0);
		// The field starts empty when no paycode is stored. After confirming " P2 ", reopening the
		// dialog shows the trimmed "P2", so the dialog fills itself from the stored value.
		assertEquals("", ((EditText) dialog.findViewById(R.id.paycode_edit)).getText().toString());
		confirm(dialog, R.id.paycode_edit, " P2 ");
		assertEquals("P2", data().getString("Paycode", null));
		dialog = clickMenu(MainActivity.ITEM0);
		assertEquals("P2", ((EditText) dialog.findViewById(R.id.paycode_edit)).getText().toString());
	}

	@Test
	public void quantityDialogStoresParsedQuantity() {
		AlertDialog dialog = clickMenu(MainActivity.ITEM1);
		assertEquals("1", ((EditText) dialog.findViewById(R.id.productnum_edit)).getText().toString());
		// The field starts at "1". " 3 " is trimmed and parsed, then stored as the int 3 under
		// "ProductNUM".
		confirm(dialog, R.id.productnum_edit, " 3 ");
		assertEquals(3, data().getInt("ProductNUM", 0));
	}

	@Test
	public void billingIsAnsweredUnpaid() {
		// The stub's order posts onBillingFinish(401, null), so one PayFailed message is expected
		// once the looper idles.
		activity.Billing("P9", 2);
		List<String> unity = logs("UnityPlayer");
		assertEquals(1, unity.size());
		assertTrue(unity.get(0).startsWith("YDMM.Handler_PayFailed: "));
	}

	@Test
	public void interstitialIsShownOnceAfterCreation() {
		// The stub's loadAd marks the ad loaded at once, and show logs and clears that flag. One
		// log entry after two calls therefore means the second call did not reach show.
		activity.CreatInterstitial();
		activity.ShowInterstitial();
		activity.ShowInterstitial();
		assertEquals(1, logs("InterstitialAd").size());
	}

	@Test
	public void showDialogFallsBackToUndefinedError() {
		// A null reason gives the message "Undefined error", while a non-null reason is shown as
		// it is.
		activity.showDialog("T", null);
		assertEquals("Undefined error", latestMessage());
		activity.showDialog("T", "R");
		assertEquals("R", latestMessage());
	}

	@Test
	public void shortMessageIsShownAsAlert() {
		activity.ShortMessageDisplay("hello");
		// The alert is read only after idling, so anything the call posts to the main looper has
		// run first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", latestMessage());
	}
}
