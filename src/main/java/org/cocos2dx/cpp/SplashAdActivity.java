/*
 * Shows a splash screen and then moves on to AppActivity. onCreate skips the splash when ShowTime
 * says the cutoff has not passed, or when AppActivity.market has one listed value. Otherwise it
 * sets the splash layout and starts a timed fetch, first running a permission check on newer
 * devices. The mCanJump flag links the fetch timer with onPause and onResume, so the switch
 * happens only while the splash is in the foreground. switchToMain starts AppActivity and finishes
 * this activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrino.chess2.R;
import com.garrino.game.mypay.mob.ShowTime;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends Activity {
	private static final String TAG = "VerticalSplash";

	private static final String APP_TITLE = "欢乐中国象棋";
	private static final String APP_DESC = "挑战就在指尖";

	// android 6.0以上需要动态申请的权限
	private List<String> mNeedRequestPMSList = new ArrayList<>();
	private static final int REQUEST_PERMISSIONS_CODE = 100;

	private ViewGroup mContainer;

	private boolean mCanJump = false;
	private static final int FETCH_TIME_OUT = 3000;

	
	//小米广告位
	private static final String xiaomi_position_id = "YOUR_XIAOMI_POSITION_ID";

	private void splashXiaomi(){
	}
	//oppo
	private String splashPosId = "YOUR_OPPO_SPLASH_POS_ID";
	private void splashOppo() {
		setContentView(R.layout.activity_splash);
		// Runtime permission requests apply only above API 22, so older devices start the fetch at
		// once.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			checkAndRequestPermissions();
		} else {
			fetchSplashAd();
		}
	}

	private void fetchSplashAd() {
		// No splash-ad SDK is bundled: after FETCH_TIME_OUT the fetch ends as one that found no
		// ad. A shown splash goes on to the main screen; a paused one does at its next resume.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mCanJump) {
					switchToMain();
				} else {
					mCanJump = true;
				}
			}
		}, FETCH_TIME_OUT);
	}

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        if(!ShowTime.canShowMob() ||
	        		"huawei".equals(AppActivity.market))
	        {
	        	switchToMain();
	        	return;
	        }
	        splashXiaomi();
	        splashOppo();
	        
	    }

	  @Override
	  protected void onPause() {
	      super.onPause();
	      // Clearing the flag stops the timer from leaving the splash while the splash is not
	      // visible.
	      mCanJump = false;
	  }

	  @Override
	  protected void onResume() {
	      super.onResume();
	      // The flag is true here only if the fetch timer fired while the splash was paused.
	      // Otherwise this call sets the flag to true, and the timer then switches directly when
	      // it fires.
	      if (mCanJump) {
	          switchToMain();
	      }
	      mCanJump = true;
	  }

	  private void switchToMain(){
		  Intent intent = new Intent();
          intent.setClass(SplashAdActivity.this, AppActivity.class);
          startActivity(intent);
          // Finishing takes the splash off the back stack, so pressing Back in the game does not
          // return to it.
          finish();
	  }

	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
	      // 开屏页遇到物理返回键，不跳转到下一页面
	      return (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer != null && mContainer.getVisibility() == View.VISIBLE) ? true
	              : super.dispatchKeyEvent(event);
	  }

	  @Override
	  protected void onDestroy() {
	      super.onDestroy();
	  }

	private void checkAndRequestPermissions() {
		// An empty list means no permission has to be requested, so the fetch starts directly.
		if (mNeedRequestPMSList.size() == 0) {
			fetchSplashAd();
		} else {
			String[] temp = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(temp);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key-downs are consumed here, so the default key handling never receives
        // them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
