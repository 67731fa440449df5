/*
 * Exercises MainActivity under Robolectric by driving the same bridge that the game page uses.
 * setUp launches a fresh activity for each test on a device reporting GL ES 2.0. Tests then push
 * messages through PlayGame.send, which calls the "sendToNative" callback or presses Back and then
 * idles the main looper. They check the effects: the reply script read back by PlayGame.reply,
 * toasts, started intents, the clipboard and logs. Replies are read from the last script the page
 * evaluated, so every test depends on starting from a freshly launched activity.
 */
package com.selnorio.lib;

import static com.selnorio.lib.PlayGame.launch;
import static com.selnorio.lib.PlayGame.page;
import static com.selnorio.lib.PlayGame.reply;
import static com.selnorio.lib.PlayGame.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.bribelor.scpxds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

// Instrumented, MainActivity reads System.currentTimeMillis from Robolectric's SystemClock.
@Config(instrumentedPackages = "com.selnorio.lib")
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept alongside the activity so that a test can drive later lifecycle steps, such as pause,
     * on the same instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // 0x20000 meets the runtime's check that reqGlEsVersion is at least 0x20000, so the
        // runtime is created and attached inside gameView.
        controller = launch(0x20000);
        activity = controller.get();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void launchHostsTheRuntimeWithTheGameLoaded() {
        // page digs the WebView out of gameView, then out of the runtime's root frame, so this
        // also proves that the runtime view was attached.
        assertEquals(Constants.GAME_URL, shadowOf(page(activity)).getLastLoadedUrl());
        assertNotNull(shadowOf(page(activity)).getJavascriptInterface("sendToNative"));
    }

    @Test
    public void launchWithoutGlEs2OnlyShowsTheToast() {
        // Version 0 fails the GL check, so gameView stays empty and page() cannot be used here;
        // the child count is checked instead.
        MainActivity withoutGl = launch(0).get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((FrameLayout) withoutGl.findViewById(R.id.gameView)).getChildCount());
    }

    @Test
    public void pauseAndResumeReachTheRuntime() {
        assertTrue(shadowOf(page(activity)).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(page(activity)).wasOnPauseCalled());
    }

    @Test
    public void backSendsExitGameAndStays() throws Exception {
        send(activity, "back");
        // reply strips the function call and decodes the quoted argument, so the JSON shown here
        // is the text the page received.
        assertEquals("sendToJs: {\"cmd\":\"exitGame\",\"code\":4}", reply(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void initReplies() throws Exception {
        send(activity, "{\"cmd\":\"init\"}");
        assertEquals("sendToJs: {\"cmd\":\"init\",\"code\":0,\"data\":{\"os\":\"android\"}}", reply(activity));
    }

    @Test
    public void exitGameShowsTheToastAndStays() throws Exception {
        send(activity, "{\"cmd\":\"exitGame\"}");
        assertEquals("不同意将无法进入游戏！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openWebViewsTheUrlForModel0Only() throws Exception {
        send(activity, "{\"cmd\":\"openWeb\",\"data\":{\"model\":0,\"webUrl\":\"https://example.com/a\"}}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());

        send(activity, "{\"cmd\":\"openWeb\",\"data\":{\"model\":1,\"webUrl\":\"https://example.com/a\"}}");
        send(activity, "{\"cmd\":\"openWeb\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nativeCopyCopiesAndReplies() throws Exception {
        send(activity, "{\"cmd\":\"nativeCopy\",\"data\":{\"copyStr\":\"abc\"}}");
        assertEquals("abc", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("sendToJs: {\"cmd\":\"nativeCopy\",\"code\":0,\"data\":{\"copyStr\":\"abc\"}}", reply(activity));
    }

    @Test
    public void getNativeBoardRepliesWithTheClipOnly() throws Exception {
        send(activity, "{\"cmd\":\"getNativeBoard\"}");
        // With an empty clipboard nothing is evaluated, and because the activity is fresh the last
        // evaluated script is still null.
        assertNull(reply(activity));

        clipboard().setPrimaryClip(ClipData.newPlainText("text", "xyz"));
        send(activity, "{\"cmd\":\"getNativeBoard\"}");
        assertEquals("sendToJs: {\"cmd\":\"getNativeBoard\",\"code\":0,\"data\":{\"copyStr\":\"xyz\"}}", reply(activity));
    }

    @Test
    public void netStateDropsRequestsUnderASecondApart() throws Exception {
        // The first request at 5000 ms is answered; 5400 is only 400 ms later and is dropped; 6100
        // is 1100 ms after the answered one and is answered again.
        SystemClock.setCurrentTimeMillis(5000);
        send(activity, "{\"cmd\":\"netState\"}");
        String first = shadowOf(page(activity)).getLastEvaluatedJavascript();
        assertEquals("sendToJs: {\"cmd\":\"netState\",\"code\":0,\"data\":{\"netState\":2,\"ssid\":\"\"}}", reply(activity));
        SystemClock.setCurrentTimeMillis(5400);
        send(activity, "{\"cmd\":\"netState\"}");
        // Identity, not equality, is compared because a repeated reply has identical text but is a
        // new String object.
        assertSame(first, shadowOf(page(activity)).getLastEvaluatedJavascript());
        SystemClock.setCurrentTimeMillis(6100);
        send(activity, "{\"cmd\":\"netState\"}");
        assertNotSame(first, shadowOf(page(activity)).getLastEvaluatedJavascript());
    }

    /**
     * A null connected value leaves that network type with no NetworkInfo; otherwise the detailed
     * state and the connected flag agree.
     */
    private static NetworkInfo network(int type, Boolean connected) {
        return connected == null ? null : ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    @Test
    public void netStateMapsWifiAndMobile() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifiInfo);
        // Any double quote in the SSID is escaped the way it appears inside the decoded JSON reply
        // text.
        String ssid = wifiInfo.getSSID().replace("\"", "\\\"");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // wifi, mobile (null: no NetworkInfo), then the state and the ssid sent
        Object[][] cases = {{true, false, 1, ssid}, {false, true, 2, ""}, {true, true, 3, ssid},
                {false, false, 0, ""}, {null, true, 2, ""}, {true, null, 1, ssid}};
        long time = 5000;
        for (Object[] c : cases) {
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, (Boolean) c[0]));
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, (Boolean) c[1]));
            // Each case runs a full 1000 ms after the previous one, starting at 6000, so the
            // one-second throttle never drops a request.
            SystemClock.setCurrentTimeMillis(time += 1000);
            send(activity, "{\"cmd\":\"netState\"}");
            assertEquals("sendToJs: {\"cmd\":\"netState\",\"code\":0,\"data\":{\"netState\":" + c[2]
                    + ",\"ssid\":\"" + c[3] + "\"}}", reply(activity));
        }
    }

    @Test
    public void customInterfaceLogsTheName() throws Exception {
        send(activity, "{\"cmd\":\"customInterface\",\"data\":{\"name\":\"rank\"}}");
        // The name is read from the first log entry under the "onCustomInterfaceEvent" tag, so
        // this needs no earlier logs under that tag.
        assertEquals("rank", ShadowLog.getLogsForTag("onCustomInterfaceEvent").get(0).msg);
    }

    @Test
    public void sendVideoAdEventSendsTheResult() throws Exception {
        // Called directly rather than through the bridge; the result number becomes the reply's
        // data field as is.
        activity.sendVideoAdEvent(7);
        assertEquals("sendToJs: {\"cmd\":\"showVideoAdvertisement\",\"code\":0,\"data\":7}", reply(activity));
    }

    @Test
    public void ignoredMessagesSendNothing() throws Exception {
        // The list mixes commands handled without a reply, an unknown command, text that is not
        // JSON, and an object with no cmd.
        String[] ignored = {"{\"cmd\":\"share\"}", "{\"cmd\":\"restart\"}", "{\"cmd\":\"nope\"}", "not json",
                "{\"data\":{}}", "{\"cmd\":\"login\"}", "{\"cmd\":\"showBannerAdvertisement\"}",
                "{\"cmd\":\"hideBannerAdvertisement\"}", "{\"cmd\":\"showVideoAdvertisement\"}",
                "{\"cmd\":\"showInterstitialAd\"}"};
        for (String message : ignored) {
            send(activity, message);
        }
        // A null reply here means that none of the ten messages evaluated any script on the page.
        assertNull(reply(activity));
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
