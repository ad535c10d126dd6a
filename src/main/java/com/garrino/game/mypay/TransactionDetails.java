/*
 * Plain holder for one purchase's product, order, token, time and signature, all as public
 * strings.
 */
package com.garrino.game.mypay;

/**
 * The result of a purchase, as MyPay hands it to its IBillingHandler.
 */
public class TransactionDetails {
	public String productId;
	public String orderId;
	public String purchaseToken;
	public String purchaseTime;
	public String purchaseSignature;
}
