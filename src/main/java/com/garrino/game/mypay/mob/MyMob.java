/*
 * Its constructor, show call and destroy call all have empty bodies, so none of them does
 * anything.
 */
package com.garrino.game.mypay.mob;

import android.app.Activity;

public class MyMob {

	public MyMob(Activity activity, String mobAppKey, String interlTogetherID, String interlTogetherSecden) {
	}
	public void showInstl(){
	}
	
	public void onDestroy() {
	}

}
