/*
 * Holds the command names that the game's JavaScript and the Android host exchange in the "cmd"
 * field of bridge messages. It also holds the ad unit IDs, the start URL and the name of the JS
 * function the host replies through.
 */
package com.selnorio.lib;

public class Constants {

    /**
     * Each value must equal, character for character, the cmd string the JS side sends, because
     * MainActivity matches them with a string switch; renaming one here silently breaks that
     * command.
     */
    public static final String INIT = "init";           //初始化
    public static final String LOGIN = "login";          //登录
    public static final String SHARE = "share";         //分享邀请
    public static final String RESTART = "restart";

    public static final String EXITGAME = "exitGame";       //退出游戏
    public static final String OPENWEB = "openWeb";         //打开浏览器
    public static final String NATIVECOPY = "nativeCopy";   //复制到剪切板
    public static final String GETNATIVEBOARD = "getNativeBoard";  //获取剪切板内容
    public static final String NET_STATE = "netState";          //获取网络类型
    public static final String CUSTOM_INTERFACE = "customInterface";//拓展接口

    public static final String SHOW_BANNER_AD = "showBannerAdvertisement";      //展示banner广告
    public static final String SHOW_VIDEO_AD = "showVideoAdvertisement";        //展示视频广告
    public static final String SHOW_INTERSTITIALAD = "showInterstitialAd";       //展示插屏广告
    public static final String CLOSE_INTERSTITIALAD = "closeInterstitialAd";           //关闭插屏广告

    public static final String SHOW_APPBOX_AD = "showAppBoxAdvertisement";      //展示应用盒子广告
    public static final String SHOW_NATIVE_AD = "showNativeAdvertisement";      //展示原生模板广告
    public static final String HIDE_BANNER_AD = "hideBannerAdvertisement";      //隐藏banner广告



    public static final String ADMOB_APP_Id = "YOUR_APP_ID";//穿山甲AppId
    public static final String ADMOB_BANNER_Id = "YOUR_BANNER_ID";//穿山甲banner
    public static final String ADMOB_INTERSTITIAL_Id = "YOUR_INTERSTITIAL_ID";//穿山甲插屏
    public static final String ADMOB_VIDEO_Id = "YOUR_VIDEO_ID";//穿山甲视频
    /**
     * Passed to the engine's initialize call as the page to load.
     */
    public static final String GAME_URL = "http://localhost/index.html";//加载的本地URL
    /**
     * Name of the JS-side function that every native reply is delivered to through
     * callExternalInterface.
     */
    public static final String SENDTOJS = "sendToJs";//向js发消息
    public static final String USER_SERVICE_URL = "http://app-policy.example/policy/service.html";// 用户服务协议链接
    public static final String USER_PRIVACY_URL = "http://app-policy.example/policy/privacy.html";// 用户隐私协议链接

}
