/*
 * Wraps the EgamePay SDK for in-game purchases and passes each result to a handler the caller
 * supplies. The constructor initializes the SDK. setPayInfos then fills a table from product IDs
 * to pay codes, and startPay reads that table, so setPayInfos must run before any purchase. Each
 * purchase gets its own PayListener, which keeps the product ID and turns the SDK's success,
 * failure or cancel callback into a handler call.
 */
package com.garrino.game.mypay;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class MyPay {
	private String LOG_TAG = MyPay.class.getSimpleName();
	/**
	 * Receives purchase outcomes: a failure carries the SDK's error code, and a cancel arrives as
	 * -1.
	 */
	public interface IBillingHandler {
		void onBillingError(int errorCode);

		void onProductPurchased(TransactionDetails tDetails);
	}

	private String contextPackageName;

	private IBillingHandler billingHandler;
	private Activity context;
	private Map<String, String> codes;


	public MyPay(Activity activity, IBillingHandler handler) {
		this.context = activity;
		this.billingHandler = handler;
		this.contextPackageName = activity.getApplication().getPackageName();
		EgamePay.init(activity);
	}

	
	public void onPause() {
		
	}

	public void onResume() {
		
	}

	public void onDestroy() {
		
	}

	/**
	 * 初始化支付代码表
	 * @param productIDs
	 * @param productPays
	 */
	public void setPayInfos(String[] productIDs , String[] productPays) {
		// Each call replaces the earlier table. productPays must be at least as long as
		// productIDs, and a duplicate ID keeps its last pay code.
		this.codes = new HashMap<String,String>() ;
		for (int i = 0; i < productIDs.length ;i++) {
			this.codes.put(productIDs[i], productPays[i]);
		}
	}
	
	/**
	 * 开始支付
	 * @param productID
	 */
	public void startPay(String productID) {
		Map<String, String> extraInfo = new  HashMap<String, String>();
		// An ID missing from the table puts a null alias into the request.
		extraInfo.put("toolsAlias", this.codes.get(productID));
		extraInfo.put("priority", "sms");
		EgamePay.pay(this.context, extraInfo, new PayListener(productID));
	}

	public void exitApp(){
		EgamePay.exit(context, new EgameExitListener() {
			@Override
			public void exit() {
				context.finish();
				// Once the SDK's exit dialog is confirmed, the whole process ends after the
				// activity finishes.
				System.exit(0);
			}

			@Override
			public void cancel() {

			}
		});
	}
	public void moreGame(){
		EgamePay.moreGame(context);
	}



	/**
	 * 支付监听
	 */
	private class PayListener implements EgamePayListener {

		private String productID;

		public PayListener(String productID) {
			this.productID = productID;
		}

		@Override
		public void paySuccess(Map<String, String> params) {
			TransactionDetails tDetails = new TransactionDetails();
			tDetails.productId = this.productID;
			// The purchase time comes from the device clock as epoch milliseconds, not from the
			// SDK's params.
			tDetails.purchaseTime = String.valueOf(System.currentTimeMillis());			
			MyPay.this.billingHandler.onProductPurchased(tDetails);
		}

		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			Debug.print("payFailed = "+errorInt);
			MyPay.this.billingHandler.onBillingError(errorInt);
		}

		@Override
		public void payCancel(Map<String, String> params) {
			// A cancel reaches the handler on the same path as a failure, with code -1.
			MyPay.this.billingHandler.onBillingError(-1);
		}
	}

}
