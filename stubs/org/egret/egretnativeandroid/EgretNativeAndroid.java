// Stand-in for the Egret Native runtime (an engine not rebuilt here): a WebView in a FrameLayout
// loads the game page, the page's JS reaches each external interface as an object of that name,
// and replies call the page's global JS function of the given name.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    private final Context context;
    private final WebView webView;
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        rootFrameLayout = new FrameLayout(context);
        rootFrameLayout.addView(webView);
    }

    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        webView.loadUrl(url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void setExternalInterface(String name, final INativePlayer.INativeInterface callback) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callback(String message) {
                callback.callback(message);
            }
        }, name);
    }

    public void callExternalInterface(String name, String value) {
        webView.evaluateJavascript(name + "(" + JSONObject.quote(value) + ")", null);
    }
}
