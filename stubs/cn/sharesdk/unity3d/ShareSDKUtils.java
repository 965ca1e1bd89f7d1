/*
 * Stand-in for the share SDK's Unity bridge: there is nothing to share to here, so prepare only
 * logs that it ran.
 */
package cn.sharesdk.unity3d;

import android.util.Log;

public class ShareSDKUtils {

	public static void prepare() {
		Log.i("ShareSDKUtils", "prepare");
	}
}
