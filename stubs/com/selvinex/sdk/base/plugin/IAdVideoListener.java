/*
 * Declares signatures only, with no default behavior.
 */
package com.selvinex.sdk.base.plugin;

/**
 * Stand-in for the host game SDK's ad plug-in interface (the host is not here): the ten methods the project calls.
 */
public interface IAdVideoListener {
    boolean isVideoAvailable();
    void initAd();
    void loadVideo();
    void initV2Ad(String value);
    void showV2Ad(String url);
    void setAdUserId(String userId);
    void setDynamicUserId(String userId);
    void validateIntegration();
    void showAd();
    String getAdPlatform();
}
