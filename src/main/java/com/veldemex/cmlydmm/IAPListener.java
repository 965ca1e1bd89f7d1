/*
 * Receives the payment SDK's callbacks for initialisation, billing, query and unsubscribe, turns
 * each outcome into a result string, and forwards it to the Unity object named by YDMMUNITY
 * through UnityPlayer.UnitySendMessage. The Unity method name it calls tells success from failure.
 * It holds the MainActivity that created it and closes that activity's progress dialog after
 * billing, query and unsubscribe. The download and apply hooks do nothing.
 */
package com.veldemex.cmlydmm;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	
	/**
	 * Name of the Unity game object that receives every UnitySendMessage call below, so it has to
	 * match an object in the running Unity scene.
	 */
	private String YDMMUNITY="YDMM";
	private final String TAG = "IAPListener";
	private MainActivity context;
	private IAPHandler iapHandler;
	
	
	public IAPListener(Context context, IAPHandler iapHandler){
		// The cast means the Context passed in has to be a MainActivity, or construction throws
		// ClassCastException.
		this.context = (MainActivity) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
		
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		iapHandler.obtainMessage(10000);
	}

	/**
	 * Only codes 102 and 104 count as success. With a success code, Unity gets Handler_PaySucceed,
	 * with the map's details when there is a map. The dialog is closed either way.
	 */
	@Override
	public void onBillingFinish(int code, HashMap details) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购" + "\ufffd????\ufffd?" + "订购" +"??????";
		iapHandler.obtainMessage(10001);
		
		// 102 and 104 are the successful billing codes
		if (code != 102 && code != 104) {
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + Purchase.getReason(code);
			UnityPlayer.UnitySendMessage(YDMMUNITY,"Handler_PayFailed",result);
			
		} else {
			if(details!=null){
			String leftday = (String) details.get("LeftDay");
			// Each optional entry is appended only when present and not blank. For example,
			// OrderId "A1" and Paycode "P9" add ",OrderID:A1,Paycode:P9".
			if(leftday != null && leftday.trim().length() != 0){
				result += ",\u02a3\ufffd\ufffd\u02b1\ufffd\ufffd :" + leftday;
			}
			
			
			String orderID = (String) details.get("OrderId");
			if(orderID != null && orderID.trim().length() != 0){
				result += ",OrderID:" + orderID;
			}
			
			String paycode = (String) details.get("Paycode");
			if(paycode != null && paycode.trim().length() != 0){
				result += ",Paycode:" + paycode;
			}
			
			String tradeID = (String) details.get("TradeID");
			if(tradeID != null && tradeID.trim().length() != 0){
				result += ",tradeID:" + tradeID;
			}
			
			String ordertype = (String) details.get("OrderType");
			if(ordertype != null && ordertype.trim().length() != 0){
				result += ",ORDERTYPE:" + ordertype;
			}
			}
			 
			UnityPlayer.UnitySendMessage(YDMMUNITY,"Handler_PaySucceed",result);
		}
		
		// Runs for every billing outcome. It does nothing if no dialog is showing.
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap details) {
		Log.d(TAG, "license finish, status code = " + code);

		iapHandler.obtainMessage(10002);

		String result = "\ufffd\ufffd\u046f\ufffd\u0279\ufffd" + ",\ufffd\ufffd\ufffd\ufffd\u01b7\ufffd\u0479\ufffd\ufffd\ufffd";
		// 101 is the successful query code
		if (code != 101){
			result = "\ufffd\ufffd\u046f\ufffd\ufffd\ufffd" + Purchase.getReason(code);
			UnityPlayer.UnitySendMessage(YDMMUNITY,"onQueryFinish_Failed",result);
		}else{
			// The map is read without a null check, so a success code relies on the SDK supplying
			// it. Unity gets onQueryFinish_Succeed with the details appended here.
			String leftday = (String) details.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",\u02a3\ufffd\ufffd\u02b1\ufffd\ufffd \ufffd\ufffd " + leftday;
			}

			String orderID = (String) details.get("OrderId");
		    if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID \ufffd? " + orderID;
			}

		   String paycode = (String) details.get("Paycode");
		   if(paycode != null && paycode.trim().length() != 0){
				result += ",Paycode:" + paycode;
		   }
		   UnityPlayer.UnitySendMessage(YDMMUNITY,"onQueryFinish_Succeed",result);
		}
		

		System.out.println(result);
		context.dismissProgressDialog();
		
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// The code is not checked here: the SDK's reason for any code is printed, the dialog is
		// closed, and the reason goes to onUnsubscribeFinish.
		String result = "\ufffd\u02f6\ufffd\ufffd\ufffd\ufffd" + Purchase.getReason(code);
		System.out.println(result);	
		context.dismissProgressDialog();
		UnityPlayer.UnitySendMessage(YDMMUNITY,"onUnsubscribeFinish",result);
	}

}
