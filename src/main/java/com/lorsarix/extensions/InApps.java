/*
 * Bridges in-app purchases between native code and MyPay, with Baidu analytics tracked alongside.
 * The constructor fills static price and amount maps from consts, then creates a BaiduMtj tracker
 * and a MyPay instance. Static entry points use those statics and do nothing until the static me
 * is set. purchase logs a charge request and starts payment. MyPay then calls back
 * onProductPurchased or onBillingError, and each formats comma-separated key:value text for
 * nativeResultPurchase.
 */
package com.lorsarix.extensions;

import android.app.Activity;

import com.garrino.game.mypay.MyPay;
import com.garrino.game.mypay.TransactionDetails;

import java.util.HashMap;
import java.util.Map;

public class InApps implements MyPay.IBillingHandler
{
    private static Activity app;
    private static InApps me;
    private static BaiduMtj baiduMtj;
    private static Map<String,String> strPrices;
    private static Map<String,Double> doublePrices;
    private static Map<String,Integer> amounts;

    private static MyPay myPay;
    
    private static String market;
   

    private static final String LOG_TAG = "id_inapp";

    public InApps(Activity activity, String accountId, String market)
    {
        app = activity;
        InApps.market = market;
        me = this;

        baiduMtj = new BaiduMtj(activity, "YOUR_BAIDU_MTJ_KEY", accountId, market, false);

        // requestDetails and purchase read these maps without null checks, so they depend on this
        // step having run.
        setMapPrices();

        myPay = new MyPay(activity, this);
        myPay.setPayInfos(consts.product_ids, consts.product_telecom_ids);
    }
    
    public static void requestDetails(String productId)
    {
        if (me == null)
        {
            return;
        }
        // The product's data comes from the consts maps; an id that consts does not list gets ok=false.
        String priceText = strPrices.get(productId);
        if (priceText == null)
        {
            nativeResultDetails(false, 0, "", "", "", productId, "");
            return;
        }
        // The price goes out in micro-units, so a product listed at 6.0 sends 6000000. The product
        // id doubles as the title, and the amount, as text, serves as the description.
        nativeResultDetails(true, (float) (doublePrices.get(productId) * 1000000), "CNY", productId, priceText, productId,
                String.valueOf(amounts.get(productId)));
    }
    
    private static native void nativeResultPurchase(String result);
    private static native void nativeResultDetails(boolean ok, float priceAmountMicros, String currencyCode, String title, String priceText, String productId, String productDescription);

    public void onProductPurchased(String productId)
    {
    }
    
    @Override
    public void onBillingError(int errCode) {
		// A failure is reported only while a purchase is pending. The flag is cleared first, so
		// repeated errors are reported once.
		if (me != null && waitPurchaseResult){
			waitPurchaseResult = false;

			// For example, error code 3 yields "result:fail,errorcode:3,errormsg:errormsg".
			String result = "";
			result += "result:fail";
			result += ",";
			result += "errorcode:";
		    result += errCode;
		    result += ",";
		    result += "errormsg:";
		    result += "errormsg";
			nativeResultPurchase(result);
		}
	}

    public static void purchase(String productId) {
        if (me != null)
        {
        	me.waitPurchaseResult = true;
        	
            // The current time in milliseconds serves as the order id, and it is sent only to
            // BaiduMtj. An id missing from consts makes the unboxing of doublePrices.get or
            // amounts.get throw NullPointerException before payment starts.
            long ms = System.currentTimeMillis();
            String orderId = String.valueOf(ms);
            baiduMtj.requestCharge(orderId,
                    productId,
                    doublePrices.get(productId),
                    amounts.get(productId),
                    getPaymentType());

        	if (myPay != null)
			{
				myPay.startPay(productId);
			}	
        }
    }
    
    /**
     * Maps the market string to a payment type: telecom gives 9, unicom 8, mobile 7, and anything
     * else, including null, gives 0.
     */
    private static int getPaymentType()
    {
    	int type = 0;
    	if ("telecom".equals(market)) {
			type = 9;
		} else if ("unicom".equals(market)) {
			type = 8;
		} else if ("mobile".equals(market)) {
			type = 7;
		}
    	return type;
    }
    
    public void onResume() {    
        if(baiduMtj != null)
        	baiduMtj.onResume();
        
        
        if ( myPay != null)
        {
        	myPay.onResume();
        }
    }

    public void showMoreApp()
    {
        if (myPay != null)
        {
        	myPay.moreGame();
        }
    }

    public void exitApp()
    {
        if (myPay != null)
        {
        	myPay.exitApp();
        }
    }

    public void onDestroy()
    {
        if(me != null && myPay != null) {
        	
        	myPay.onDestroy();
        }
    }
   
    public static void consume(String name)
    {
        if(me != null && baiduMtj != null)
        {
            // Each use is reported with a fixed amount of 100.
            baiduMtj.consume(name, 100);
        }
    }

    public void onPause()
    {
        if(baiduMtj != null)
        {
            baiduMtj.onPause();
        }
        if ( myPay != null)
        {
        	myPay.onPause();
        }
    }

	@Override
	public void onProductPurchased(
			TransactionDetails purchaseInfo) {
        if (me != null)
        {
            me.waitPurchaseResult = false;
        	
            String result = "";
            // A null purchaseInfo or productId still calls nativeResultPurchase, but with empty
            // text, and skips the charge-success report.
            if (purchaseInfo != null && purchaseInfo.productId != null)
            {
                // For example, productId p1 and orderId o1 give text that begins
                // "result:ok,id:p1,productId:p1,orderId:o1,", followed by the token, time and
                // signature fields.
                result += "result:ok";
                result += ",";
	            result += "id:";
	            result += purchaseInfo.productId;
	            result += ",";

	            result += "productId:";
	            result += purchaseInfo.productId;
	            result += ",";
	            result += "orderId:";
	            result += purchaseInfo.orderId;
	            result += ",";
	            result += "purchaseToken:";
	            result += purchaseInfo.purchaseToken;
	            result += ",";
	            result += "purchaseTime:";
	            result += purchaseInfo.purchaseTime;
	            result += ",";
	            result += "purchaseInfo.signature:";
	            result += purchaseInfo.purchaseSignature;

	            if (baiduMtj != null)
	            {
	                baiduMtj.chargeSuccess(purchaseInfo.orderId);
	            }
            }

            nativeResultPurchase(result);
        }	
	}
	
    /**
     * The consts arrays must run parallel, so index i of each price and amount array belongs to
     * product_ids[i]. A shorter array throws ArrayIndexOutOfBoundsException, and a duplicate id
     * keeps its last entry.
     */
    private void setMapPrices()
    {
    	strPrices = new HashMap<String, String>();
    	doublePrices = new HashMap<String, Double>();
    	amounts =  new HashMap<String, Integer>();
    			
    	int product_len = consts.product_ids.length;
    	for (int i = 0; i < product_len; i ++)
    	{
    		String id  = consts.product_ids[i];
    		String strPrice = consts.product_prices[i];
    		double doublePrice = consts.product_prices_double[i];
    		int amount = consts.product_amounts[i];
    		
    		strPrices.put(id, strPrice);
    		doublePrices.put(id, doublePrice);
    		amounts.put(id, amount);
		}
    }
    /**
     * purchase sets this flag and either callback clears it, but only onBillingError reads it.
     */
    private boolean waitPurchaseResult  = false;
}
