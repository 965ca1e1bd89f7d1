/*
 * Handler on the main thread that MainActivity.Init creates for IAPListener, which asks it for a
 * message after each payment result.
 */
package com.veldemex.cmlydmm;

import android.app.Activity;
import android.os.Handler;

public class IAPHandler extends Handler {

	public IAPHandler(Activity context) {
		super(context.getMainLooper());
	}
}
