/*
 * Drives the example game end to end in one Robolectric test. It starts URNServer, builds
 * GameActivity and opens the splash activity that the game started. It then simulates a successful
 * sign-in, waits for the real-name dialog, fills it in, submits it and waits for it to close.
 * Progress is printed rather than asserted, so the run fails only on an exception.
 */
package com.torlavio.example;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.topon.SplashAdActivity;
import com.torlavio.sdk.verify.UToken;
import com.torlavio.stubs.URNServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game run under Robolectric: starts the game, shows the splash, signs a player in and passes the
 * real-name check through the real-name server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    @Test
    public void play() throws Exception {
        // URNServer starts at the same URN_SERVER_URL that URNRequest.post puts in front of each
        // path, so the real-name requests made later have a server to reach.
        URNServer.start(MARSDK.getInstance().getSDKParams().getString("URN_SERVER_URL"));

        System.out.println("== game starts");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        System.out.println("== splash");
        // Takes the intent that GameActivity started during setup; the splash activity is then
        // built from that intent.
        Intent splash = shadowOf(game).getNextStartedActivity();
        SplashAdActivity splashActivity = Robolectric.buildActivity(SplashAdActivity.class, splash).setup().get();
        // Drains the main looper so the splash's queued work runs before its state is printed.
        idle();
        System.out.println("splash finished: " + splashActivity.isFinishing());

        System.out.println("== player-1 signs in");
        // Sign-in is simulated by handing MARSDK a successful UToken directly.
        MARSDK.getInstance().onAuthResult(new UToken(true, "player-1"));
        Dialog dialog = null;
        // Polls up to 100 times, and each pass takes 20 ms plus the looper drain, so the wait
        // lasts about 2 s at most; work from background threads such as URNRequest's workers gets
        // time to post.
        for (int i = 0; i < 100 && dialog == null; i++) {
            idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        System.out.println("real-name dialog shown: " + (dialog != null && dialog.isShowing()));
        ((EditText) dialog.findViewById(id(game, "mar_rn_name"))).setText("张三");
        ((EditText) dialog.findViewById(id(game, "mar_rn_idcard"))).setText("11010519491231002X");
        // Submitting starts the registration, and the dialog is expected to close once it
        // completes.
        dialog.findViewById(id(game, "mar_rn_submit")).performClick();
        // Waits with the same bound of 100 passes, this time for the dialog to be dismissed.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            idle();
        }
        System.out.println("real-name registered, dialog closed: " + !dialog.isShowing());
    }

    /**
     * Looks up a view id by name; getIdentifier returns 0 for an unknown name, and findViewById
     * then returns null.
     */
    private static int id(GameActivity game, String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private static void idle() throws InterruptedException {
        // The sleep lets worker threads post their callbacks; idle then runs every main-looper
        // task that is due.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
