package com.game.extensions;

/**
 * SDK配置。
 */
public class SDKConfig {
    /** 应用ID */
    public static final String APP_ID = "YOUR_APP_ID";
    /** 应用Key */
    public static final String APP_KEY = "YOUR_APP_KEY";
    /** 应用名称 */
    public static final String APP_NAME = "农场收获季";
}
