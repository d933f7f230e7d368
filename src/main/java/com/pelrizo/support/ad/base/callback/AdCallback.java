/*
 * Three outcomes of a load; AdSdk.loadAds calls exactly one of them per call.
 */
package com.pelrizo.support.ad.base.callback;

import com.pelrizo.support.ad.base.model.AdGroup;

import java.util.List;

/**
 * 广告加载的回调
 */
public interface AdCallback {
    void onLoadEmpty();

    void onLoadFailed(String[] ids, String message, Throwable error);

    void onLoadSuccessful(List<AdGroup> groups);
}
