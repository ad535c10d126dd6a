// Stand-in for the China Telecom pay SDK (billing service, not served). No charge is ever made:
// a payment answers unpaid, unless a test's own call to answerNextPay set the next answer.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    public enum Answer { UNPAID, PAID, CANCELLED }

    /** The error code of an unpaid answer. */
    public static final int UNPAID = 3;
    static final String MORE_GAMES = "https://example.com/more-games";
    private static final String TAG = "EgamePay";
    private static Answer next = Answer.UNPAID;

    public static void answerNextPay(Answer answer) {
        next = answer;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getPackageName());
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Answer answer = next;
        next = Answer.UNPAID;
        Log.i(TAG, "pay " + params + " -> " + answer);
        if (answer == Answer.PAID) {
            listener.paySuccess(params);
        } else if (answer == Answer.CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, UNPAID);
        }
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public static void moreGame(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES)));
    }
}
