/*
 * Keeps ad groups by id in one shared instance. setAdGroup replaces any earlier group for the same
 * id. loadAds reads the ids in order and makes exactly one callback per call.
 */
package com.pelrizo.support.ad.base;

import android.content.Context;

import com.pelrizo.support.ad.base.callback.AdCallback;
import com.pelrizo.support.ad.base.model.AdGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告 SDK 入口：按 id 加载应用配置的广告组
 */
public final class AdSdk {
    public static final AdSdk INSTANCE = new AdSdk();

    private final Map<String, AdGroup> groups = new HashMap<>();

    private AdSdk() {
    }

    /**
     * 配置 id 对应的广告组
     */
    public final void setAdGroup(String id, AdGroup group) {
        groups.put(id, group);
    }

    /**
     * 加载每个 id 的广告组，只回调一次：有广告的组、全部为空，或某个 id 没有配置。
     * 每次加载得到新的列表，调用方修改它不影响配置。
     */
    public final void loadAds(String[] ids, AdCallback callback, Context context) {
        List<AdGroup> loaded = new ArrayList<>();
        for (String id : ids) {
            AdGroup group = groups.get(id);
            // One unknown id fails the whole request at once, even when earlier ids had ads.
            if (group == null) {
                callback.onLoadFailed(ids, "no ad group for id " + id, null);
                return;
            }
            // Null or empty lists are skipped. For example, ids {"a","b"} with "a" empty and "b"
            // holding two ads succeed with one group.
            if (group.getList() != null && !group.getList().isEmpty()) {
                loaded.add(new AdGroup(new ArrayList<>(group.getList())));
            }
        }
        if (loaded.isEmpty()) {
            callback.onLoadEmpty();
        } else {
            callback.onLoadSuccessful(loaded);
        }
    }
}
