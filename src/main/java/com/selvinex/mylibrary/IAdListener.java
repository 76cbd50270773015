/*
 * Ad lifecycle callbacks that AdDialog hands on to VideoMgr.
 */
package com.selvinex.mylibrary;

public interface IAdListener {
    void onAdShow();
    void onAdComplete(String msg);
    void onAdCached();
    void onAdError(String msg);
    void onAdClose();
    void onAdClick();
}
