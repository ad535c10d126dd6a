/*
 * Reports game analytics to Baidu's stat SDK under a single key, and that key is passed to every
 * SDK call. The constructor initializes the game SDK, switches it on, and sets the account,
 * channel, debug flag and app version. The other methods forward pause, resume, item use, charge
 * request and charge success events.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;

public class BaiduMtj {
	public BaiduMtj(Activity activity, String key, String accountId, String market, boolean debug)
	{
		// context must be assigned before the last constructor step, because getAppVersion reads
		// it.
		context = activity;		
		this.key = key;
		 
		BDGameSDK.initGame(context, key);
		BDGameSDK.setOn(context, 1, key);
	    BDGameSDK.setAccount(context, accountId, key);
	    StatSDKService.setAppChannel(context, market, true, key); 
		StatSDKService.setDebugOn(debug, key);
		StatSDKService.setAppVersionName(getAppVersion(), key);	 		
	}
	/**
	 * Falls back to "1.0" when the package info lookup throws any exception.
	 */
	private String getAppVersion()
	{
        String version = "1.0"; 
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
       } catch (Exception e) {

       }
       return version;
	} 
	public void onPause()
	{
		StatSDKService.onPause(context, key);
	}
	public void onResume()
	{
		StatSDKService.onResume(context, key);
	}
	 
	public void consume(String name, int amount)
	{
		BDGameSDK.onUse(name, amount, key);
	}
	public void chargeSuccess(String orderId)
	{
		BDGameSDK.onRechargeSuccess(orderId, key);
	}
	public void requestCharge(String orderId, String coinName, double price, int currencyCount, int paymentType)
	{
		BDGameSDK.onRechargeRequest(orderId, coinName, price, currencyCount, paymentType, key);
	}
	
    private Activity context = null;
    private String key = null;
}
