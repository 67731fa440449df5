/*
 * Hosts the Egret native runtime, loads the game page and acts as the native end of a JSON message
 * bridge. The JS side calls "sendToNative" with an object holding a string "cmd" and an optional
 * "data" object. The callback turns cmd into an integer code and dispatches to one handler per
 * code. Handlers that answer build {"cmd", "code": 0, "data"} and send it through sendToJs. The
 * bridge must be registered before the engine is initialized, and the back key is turned into an
 * exitGame message instead of closing the activity.
 */
package com.selnorio.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bribelor.scpxds.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏入口
 */
public class MainActivity extends Activity {

    private  final String TAG = "MainActivity";
    /**
     * Created in onCreate and used by the lifecycle callbacks and by every reply sent to JS.
     */
    private EgretNativeAndroid nativeAndroid;
    private FrameLayout mExpressContainer;


    /**
     * Throttle for onNetStateEvent: a request is answered only if at least this many milliseconds
     * passed since the last answered one; with the old timestamp starting at 0, the first request
     * always passes.
     */
    private long doNetStateTimeGap = 1000;          //获取网络状态事件间隔（毫秒）
    private long doNetStateTimeOld = 0;             //上一次获取网络状态的时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        mExpressContainer = this.findViewById(R.id.bannerView);
        //Egret相关 **********************************************************************************
        //Instantiation engine
        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 the method stops after the toast, so the engine is never
        // configured or initialized and no game view is attached.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * Set the engine's property before calling initialize.
         */
        nativeAndroid.config.showFPS = false;
        // These config fields are read by initialize, so they must be set before it is called.
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // Register the JS bridge before initializing the engine
        setExternalInterfaces();

        // Loads GAME_URL; on failure the root frame is not attached and only the toast is shown.
        if (!nativeAndroid.initialize(Constants.GAME_URL)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        FrameLayout gameLayout = findViewById(R.id.gameView);


        // Set frame layer of engine to gameLayout
        // The engine's own root frame is hosted inside gameView, which is laid out from
        // game_activity.
        gameLayout.addView(nativeAndroid.getRootFrameLayout());
        //******************************************************************************************

    }



    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onPause() {
        // The engine is paused and resumed together with the activity so the game does not run
        // while in the background.
        super.onPause();

        //Enter the background
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Back to the game
        nativeAndroid.resume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the activity is not finished; JS receives
        // {"cmd":"exitGame","code":4}, since KEYCODE_BACK is 4, and decides what to do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendExitGame(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setExternalInterfaces() {
        // JS calls this name with a JSON string; a message that is not valid JSON or has no string
        // "cmd" throws JSONException, which the catch below logs.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {

                    JSONObject messageObj = new JSONObject(message);
                    String cmd = messageObj.getString("cmd");
                    Log.e(TAG,"code:"+ cmd);
                    // Two-step dispatch: cmd is first mapped to a code, then the code picks a
                    // handler. For example "openWeb" becomes 5 and calls onOpenWebEvent with the
                    // message's "data" object. An unknown cmd keeps -1 and matches nothing.
                    int code = -1;
                    switch (cmd) {
                        case Constants.INIT:
                            code = 0;
                            break;
                        case Constants.LOGIN:
                            code = 1;
                            break;
                        case Constants.SHARE:
                            code = 2;
                            break;
                        case Constants.RESTART:
                            code = 3;
                            break;
                        case Constants.EXITGAME:
                            code = 4;
                            break;
                        case Constants.OPENWEB:
                            code = 5;
                            break;
                        case Constants.NATIVECOPY:
                            code = 6;
                            break;
                        case Constants.GETNATIVEBOARD:
                            code = 7;
                            break;
                        case Constants.NET_STATE:
                            code = 8;
                            break;
                        case Constants.SHOW_BANNER_AD:
                            code = 9;
                            break;
                        case Constants.HIDE_BANNER_AD:
                            code = 10;
                            break;
                        case Constants.SHOW_VIDEO_AD:
                            code = 11;
                            break;
                        case Constants.SHOW_INTERSTITIALAD:
                            code = 12;
                            break;
                        case Constants.CUSTOM_INTERFACE:
                            code = 13;
                            break;
                    }
                    // Codes 2 (share) and 3 (restart) have no branch here, so those commands are
                    // accepted but do nothing.
                    switch (code) {
                        case 0:     //init 初始化
                            onInitEvent();
                            break;
                        case 1:     //login
                            onLoginEvent();
                            break;
                        case 4:     //exitGame
                            onExitGameEvent();
                            break;
                        case 5:     //openWeb
                            // getJSONObject throws when "data" is absent or not an object, so
                            // these three commands require a data object.
                            onOpenWebEvent(messageObj.getJSONObject("data"));
                            break;
                        case 6:     //nativeCopy
                            onNativeCopyEvent(messageObj.getJSONObject("data"));
                            break;
                        case 7:     //getNativeBoard
                            onGetNativeBoardEvent();
                            break;
                        case 8:     //netState
                            onNetStateEvent();
                            break;
                        case 9:     //showBannerAd
                            onShowBannerEvent(Constants.ADMOB_BANNER_Id);
                            break;
                        case 10:     //hideBannerAd
                            onHideBannerEvent();
                            break;
                        case 11:     //showVideoAd
                            onShowRewardedVideoEvent(Constants.ADMOB_VIDEO_Id);
                            break;
                        case 12:     //showInterSad
                            onShowInterEvent(Constants.ADMOB_INTERSTITIAL_Id);
                            break;
                       case 13:     //customInterfaceEvent
                            onCustomInterfaceEvent(messageObj.getJSONObject("data"));
                            break;
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from a handler is logged here and swallowed,
                    // so it never reaches the engine's callback caller.
                    Log.e(TAG, "xxxxxx", e);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 穿山甲视频广告入口，当前为空实现
     * @param adUnitId
     */
    private void onShowRewardedVideoEvent(final String adUnitId) {

    }

    /**
     * 穿山甲插屏广告入口，当前为空实现
     * @param adUnitId
     */
    private void onShowInterEvent(final String adUnitId) {
    }

    /**
     * 穿山甲Banner展示入口，当前为空实现
     * @param adUnitId
     */
    private void onShowBannerEvent(final String adUnitId) {
    }

    /**
     * 穿山甲Banner隐藏入口，当前为空实现
     */
    private void onHideBannerEvent() {

    }

    /**
     * 向js发送退出游戏事件
     */
    public void sendExitGame(int code) {
        try {
            // Builds {"cmd":"exitGame","code":code}; a JSON failure is only logged and nothing is
            // sent.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cmd", Constants.EXITGAME);
            jsonObj.put("code", code);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, jsonObj.toString());
        } catch (Exception e) {
            Log.d(TAG, "退出游戏失败");
        }
    }


    public void sendVideoAdEvent(int data) {
        try {
            // Reports a video ad result to JS with code fixed at 0 and the caller's integer in
            // "data".
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cmd", Constants.SHOW_VIDEO_AD);
            jsonObj.put("code", 0);
            jsonObj.put("data", data);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, jsonObj.toString());
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }


    /**
     * 显式回调事件
     */
    // exitGame
    private void onExitGameEvent() {
        // Only shows a toast saying the game cannot be entered without agreeing; the activity
        // keeps running.
        showToast("不同意将无法进入游戏！");
    }


    // init 初始化
    private void onInitEvent() {
        // Replies {"cmd":"init","code":0,"data":{"os":"android"}} so the JS side learns which
        // platform hosts it.
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("cmd", Constants.INIT);
            jsonObj.put("code", 0);
            JSONObject dataObj = new JSONObject();
            dataObj.put("os", "android");
            jsonObj.put("data", dataObj);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, jsonObj.toString());
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    // login 登录
    private void onLoginEvent() {
    }



    // openWeb 打开网页
    private void onOpenWebEvent(JSONObject data){
        try{
            // Only model 0 is handled: webUrl is opened with an ACTION_VIEW intent in whatever app
            // handles it; other models do nothing. A missing model or webUrl is logged here, but a
            // failure from startActivity is not a JSONException and falls through to the bridge
            // callback's catch.
            int model = data.getInt("model");
            if(model==0){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data.getString("webUrl")));
                startActivity(intent);
            }
        }catch(JSONException e){
            Log.e(TAG, e.toString());
        }
    }


    // nativeCopy 复制
    private void onNativeCopyEvent(JSONObject data) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // The copied text is echoed back as data.copyStr so JS can confirm the copy; if
            // copyStr is missing, nothing is copied or sent.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", data.getString("copyStr")));

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("cmd", Constants.NATIVECOPY);
            jsonObj.put("code", 0);
            JSONObject dataObj = new JSONObject();
            dataObj.put("copyStr", data.getString("copyStr"));
            jsonObj.put("data", dataObj);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, jsonObj.toString());
        } catch (Exception e) {
            Log.e(TAG, "复制失败\n" + e.toString());
        }
    }

    // getNativeBoard 获取剪切板内容
    private void onGetNativeBoardEvent() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // No reply is sent when the clipboard is empty, its clip is not plain text, or the first
        // item has no text, so JS gets no answer in those cases.
        if (!clipboard.hasPrimaryClip()) {
            return;
        } else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            return;
        } else {
            // Only the first item of the clip is read.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText() == null) {
                return;
            }
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("cmd", Constants.GETNATIVEBOARD);
                jsonObj.put("code", 0);
                JSONObject dataObj = new JSONObject();
                dataObj.put("copyStr", item.getText());
                jsonObj.put("data",dataObj);
                nativeAndroid.callExternalInterface(Constants.SENDTOJS, jsonObj.toString());
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    // netState 网络信息
    private void onNetStateEvent() {
        long currentTime = System.currentTimeMillis();
        // Example: answered at 5000 ms, a call at 5800 is dropped (800 < 1000) and one at 6000 is
        // answered. Dropped calls get no reply and do not move the timestamp.
        if(currentTime-doNetStateTimeOld < doNetStateTimeGap){
            return;
        }
        doNetStateTimeOld = currentTime;

        ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Stays empty unless Wi-Fi is connected, when it is filled from the current Wi-Fi
        // connection.
        String ssid = "";
        // 判断网络连接状态
        int netState = 1;  // 网络状态
        // States: 0 none, 1 wifi only, 2 mobile only, 3 both. A null NetworkInfo (no such
        // network on the device) counts as not connected.
        boolean gprsConnected = gprs != null && gprs.isConnected();
        boolean wifiConnected = wifi != null && wifi.isConnected();
        if (gprsConnected || wifiConnected) {      // 已连接
            if (wifiConnected && gprsConnected) {
                netState = 3;
            } else if (wifiConnected) {
                netState = 1;
            } else if (gprsConnected) {
                netState = 2;
            }
            if (wifiConnected) {
                ssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getSSID();
            }
        } else {
            netState = 0;
        }
        // The reply has the form {"cmd":"netState","code":0,"data":{"netState":n,"ssid":s}}; with
        // Wi-Fi and mobile both up, n is 3.
        JSONObject jsonObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try{
            jsonObj.put("cmd", Constants.NET_STATE);
            jsonObj.put("code", 0);
            dataObj.put("netState",netState);
            dataObj.put("ssid", ssid);
            jsonObj.put("data",dataObj);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS,jsonObj.toString());
        }catch(Exception e){
            Log.e(TAG, "", e);
        }
    }

    // 自定义新事件
    private void onCustomInterfaceEvent(JSONObject data){

        try{
            // Only logs the "name" field of data; a missing name is logged as a JSONException.
            Log.e("onCustomInterfaceEvent", data.getString("name"));

        }catch(JSONException e){
            Log.e(TAG, e.toString());
        }
    }

}
