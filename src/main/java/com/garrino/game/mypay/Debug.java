/*
 * Prints messages to standard output, each behind a fixed prefix.
 */
package com.garrino.game.mypay;

public class Debug {
	
	
	public static void print(String msg) {
		System.out.println("MyPay:" + msg);
	}
	
	
	
}
