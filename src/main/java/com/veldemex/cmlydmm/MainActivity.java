/*
 * Unity host activity that sets up the payment SDK when created and starts orders through Billing,
 * with results coming back to IAPListener, which calls dismissProgressDialog here. The paycode and
 * order quantity are kept in the "data" shared preferences. Two options-menu dialogs edit them,
 * and Init reloads them. An interstitial ad must be built by CreatInterstitial before
 * ShowInterstitial can display it. The alert helpers post their dialogs to the UI thread of
 * UnityPlayer.currentActivity.
 */
package com.veldemex.cmlydmm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.unity3d.ShareSDKUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import mm.purchasesdk.Purchase;

public class MainActivity extends UnityPlayerActivity {
	
	Activity myActivity;
	
	
	
	//================================梦网sdk===============================
	
	public static final int ITEM0 = Menu.FIRST;
	/**
	 * Menu ids for the paycode and quantity dialogs, matched by the switch in
	 * onOptionsItemSelected.
	 */
	public static final int ITEM1 = Menu.FIRST + 1;

	private ProgressDialog mProgressDialog;
	private Context context;

	// 梦网sdk appid和appkey
	private static final String APPID = "YOUR_MM_APPID";
	private static final String APPKEY = "YOUR_MM_APPKEY";
	
	// Paycode区域
	private static final String LEASE_PAYCODE = "";
	/**
	 * Keys in the "data" preferences file. PRODUCT_NUM is the quantity returned when none is
	 * stored.
	 */
	private static final String PAYCODE = "Paycode";
	private static final String PRODUCTNUM = "ProductNUM";
	private static final int PRODUCT_NUM = 1;
	private EditText mPaycodeView;    //paycode
	private EditText mProductNumView; //订购数量
	private String mPaycode;          //商品id码
	/**
	 * Starts at 1, then is replaced by the stored value in Init and by each Billing call.
	 */
	private int mProductNum = PRODUCT_NUM;              //商品订购的数量
	
	/**
	 * Set by Init from Purchase.getInstance(). Billing uses it, so Init has to run before any
	 * order.
	 */
	public static Purchase purchase;
	private IAPListener mListener;
	private final String TAG = "Demo";


	
	/**
	 * Positive button of the paycode dialog. It stores the trimmed text both in preferences and in
	 * mPaycode, so the edit lasts across launches.
	 */
	private DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (mPaycodeView != null) {
				String text = mPaycodeView.getText().toString().trim();
				savePaycode(text);
				mPaycode = text;
			}
		}
	};

	private DialogInterface.OnClickListener mNumClickListener = new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(mProductNumView != null){
				String num = mProductNumView.getText().toString().trim();
				// Parses the trimmed text as a decimal int, for example " 3 " gives 3. Empty or
				// non-numeric text throws NumberFormatException inside this click handler.
				Integer integer = new Integer(num);
				System.out.println("num="+num);
				saveProductNUM(integer);
				mProductNum = integer;
				System.out.println("productNum="+mProductNum);

			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate has set up the Unity player and before ShareSDKUtils.prepare.
		Init();					//梦网初始化
		
		ShareSDKUtils.prepare();
	}
	
	
	/**
	 * The listener is created before purchase.init receives it, and setAppInfo comes before init.
	 * Each SDK call has its own try, so a failing setAppInfo still lets init be tried. Failures
	 * are only printed.
	 */
	void Init() {
		//=====打开梦网sdk====
		myActivity = this;
		context = MainActivity.this;
       //new Object for IAPHandler To define refresh UI
		IAPHandler iapHandler = new IAPHandler(this);

		// Restores the last saved paycode (LEASE_PAYCODE when none) and quantity (PRODUCT_NUM when
		// none).
		mPaycode = readPaycode();
		mProductNum = readProductNUM();
		mListener = new IAPListener(context,iapHandler);
		// 获取purchase对象
		purchase = Purchase.getInstance();
		// 设置参数
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 进行初始化操作
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	//============================梦网计金========================================
	void ShowInterstitial() {
		// Runs on the UI thread. CreatInterstitial must have run first so interstitial is not
		// null. If the ad has not finished loading, nothing is shown.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (interstitial.isLoaded())
					interstitial.show();
			}
		});

	}

	private InterstitialAd interstitial;
	private String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	void CreatInterstitial() {
		runOnUiThread(new Runnable() {
			public void run() {
				{

					// Create an ad.

					if (interstitial == null || !interstitial.isLoaded()) {
						// A new ad is built and loaded only when none exists or the current one is
						// not loaded yet. A loaded ad is kept for ShowInterstitial.
						interstitial = new InterstitialAd(UnityPlayer.currentActivity);

						interstitial.setAdUnitId(MY_AD_UNIT_ID);

						// Create ad request.

						AdRequest adRequest = new AdRequest.Builder().build();

						// Begin loading your interstitial.

						interstitial.loadAd(adRequest);
					}

				}
			}
		});
	}

	/**
	 * Replaces the current paycode and quantity without saving them to preferences, then asks the
	 * SDK to order. The result arrives later in IAPListener.onBillingFinish. Exceptions from order
	 * are only printed.
	 */
	public void Billing(String codePay, int productnum ) {
		mPaycode = codePay;
		mProductNum = productnum;
	
		// 进行订购
		try {
			purchase.order(myActivity,mPaycode, mProductNum, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * One indeterminate dialog is created lazily and reused. It is shown only when not already
	 * visible, so repeated calls don't stack dialogs.
	 */
	private void showProgressDialog(){
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		
		if(!mProgressDialog.isShowing()){
			mProgressDialog.show();
		}
	}
	
	/**
	 * Does nothing if no dialog was ever created or it is already hidden, so every IAPListener
	 * result can call it.
	 */
	public void dismissProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, ITEM0, 0, "修改paycode");
		menu.add(Menu.NONE, ITEM1, 1, "订购数量");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case ITEM0:
		        // Prefills the field with the stored paycode. mPaycodeView keeps pointing at this
		        // view so mOkListener reads the edited text.
		        final View paycodeLayout = getLayoutInflater().inflate(R.layout.paycode,
		                  findViewById(R.id.paycode_dialog));
		        mPaycodeView = paycodeLayout.findViewById(R.id.paycode_edit);
		        mPaycodeView.setText(readPaycode());
		        new AlertDialog.Builder(this)
		        .setTitle("商品ID")
		        .setView(paycodeLayout).setPositiveButton("确定", mOkListener)
		        .setNegativeButton("取消", null).show();
			break;
			case ITEM1:
				final View productNumLayout = getLayoutInflater().inflate(R.layout.productnum,
						findViewById(R.id.productnum_dialog));
				// mProductNumView is kept for mNumClickListener. The stored quantity is turned
				// into text by concatenation with "".
				mProductNumView = productNumLayout.findViewById(R.id.productnum_edit);
				mProductNumView.setText(""+readProductNUM());
				new AlertDialog.Builder(this).setTitle("订购数量").setView(productNumLayout)
						.setPositiveButton("确定", mNumClickListener)
						.setNegativeButton("取消", null).show();
				break;

		}
		
		// Both menu cases still return the superclass result instead of true.
		return super.onOptionsItemSelected(item);
	}
	
	private void savePaycode(String text) {
		// commit writes synchronously before returning.
		SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata  = data.edit();
		sharedata.putString(PAYCODE, text);
		sharedata.commit();
	}
	
	private String readPaycode() {
		SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
		return data.getString(PAYCODE, LEASE_PAYCODE);
	}

	private void saveProductNUM(int num) {
		SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata  = data.edit();
		sharedata.putInt(PRODUCTNUM, num);
		sharedata.commit();
	}

	/**
	 * Returns PRODUCT_NUM, which is 1, when no quantity has been saved yet.
	 */
	private int readProductNUM() {
		SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
		return data.getInt(PRODUCTNUM, PRODUCT_NUM);
	}


	private void initShow(String str) {
		Toast.makeText(context, "初始化："+ str, Toast.LENGTH_LONG).show();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Demo1 resume");
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Demo1 onRestart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("Demo1 onPause");
	}
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Demo1 onStop");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("Demo1 onDestroy");
	}	
    /**
     * Builds on the context field, so Init must have run first. A null result shows "Undefined
     * error".
     */
    public void showDialog(String mess, String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mess);
        builder.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
        builder.setMessage((result != null) ? result : "Undefined error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
	
	void alert(final String message) {
		// The dialog is built and shown on the UI thread of UnityPlayer.currentActivity. Its OK
		// button only dismisses it.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(
						UnityPlayer.currentActivity);
				bld.setMessage(message);
				bld.setNeutralButton("OK", null);
				Log.d("Demo", "Showing alert dialog: " + message);
				bld.create().show();
			}

		});
	}
	
	void ShortMessageDisplay(String messageString) {

		// Logs under the "huidiao" tag, then shows the same text through alert.
		Log.d("huidiao", messageString);
		alert(messageString);
	}
}
