package com.selnorio.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bribelor.scpxds.R;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Robolectric hosts MainActivity on a device with OpenGL ES 2.0, and each line of the
 * file named by -Dmessages is a message that the game page sends to "sendToNative" ("back" presses
 * the Back key). Run: mvn -q test -Dtest=PlayGame -Dmessages=examples/messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    /** Launches MainActivity through its lifecycle on a device that reports this GL ES version. */
    static ActivityController<MainActivity> launch(int glEsVersion) {
        // This must be set before buildActivity, since setup() runs create through resume at once
        // and the GL check reads this configuration then.
        ConfigurationInfo device = new ConfigurationInfo();
        device.reqGlEsVersion = glEsVersion;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(device);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The runtime's page, inside the runtime's root frame in gameView. */
    static WebView page(MainActivity activity) {
        // This assumes the runtime's root frame is gameView's first child and the WebView is its
        // first child. It throws when a failed GL check left gameView empty.
        FrameLayout gameView = activity.findViewById(R.id.gameView);
        return (WebView) ((FrameLayout) gameView.getChildAt(0)).getChildAt(0);
    }

    /** Hands a message to "sendToNative" as the page's JS would, or presses Back for "back". */
    static void send(MainActivity activity, String line) throws Exception {
        if (line.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            Object bridge = shadowOf(page(activity)).getJavascriptInterface("sendToNative");
            // The bridge is an anonymous class, so callback is looked up by name. setAccessible is
            // needed because that class is not public, and invoke would otherwise throw
            // IllegalAccessException.
            Method callback = bridge.getClass().getMethod("callback", String.class);
            callback.setAccessible(true);
            callback.invoke(bridge, line);
        }
        // This runs what the handling posted to the main thread, so replies, toasts and started
        // activities are in place when send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last reply the page got, as "function: value", or null. */
    static String reply(MainActivity activity) throws Exception {
        String script = shadowOf(page(activity)).getLastEvaluatedJavascript();
        if (script == null) {
            return null;
        }
        // The script has the form name(quoted JSON string), and the quoted part is parsed back to
        // the text sent: sendToJs("{\"code\":0}") gives sendToJs: {"code":0}.
        int open = script.indexOf('(');
        return script.substring(0, open) + ": "
                + new JSONTokener(script.substring(open + 1, script.length() - 1)).nextValue();
    }

    @Test
    public void play() throws Exception {
        ActivityController<MainActivity> controller = launch(0x20000);
        MainActivity activity = controller.get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            String before = shadowOf(page(activity)).getLastEvaluatedJavascript();
            // The toasts are cleared for each line, so the count and text belong to this message
            // only.
            ShadowToast.reset();
            send(activity, line);
            System.out.println("> " + line);
            boolean none = true;
            // Each reply is a new script, so a new object even when the text repeats.
            if (shadowOf(page(activity)).getLastEvaluatedJavascript() != before) {
                System.out.println("  reply to " + reply(activity));
                none = false;
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                none = false;
            }
            // getNextStartedActivity consumes the intent, so it is not reported again for a later
            // line.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started: " + started.getAction() + " " + started.getData());
                none = false;
            }
            if (none) {
                System.out.println("  no reply");
            }
        }
        controller.pause();
    }
}
