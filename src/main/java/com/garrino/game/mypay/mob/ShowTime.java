/*
 * Reports whether the current time is past a fixed cutoff date.
 */
package com.garrino.game.mypay.mob;

import java.util.Date;

public class ShowTime {
	private static Date showTime = new Date(2017 - 1900, 8 - 1, 8);

	public static boolean canShowMob() {
		Date now = new Date();
		return now.after(showTime);
	}

}
