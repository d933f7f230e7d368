/*
 * Keeps the given list without copying it, so later changes to that list show through getList.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.Ad;

import java.util.List;

/**
 * 一组广告
 */
public final class AdGroup {
    private final List<Ad> list;

    public AdGroup(List<Ad> list) {
        this.list = list;
    }

    public final List<Ad> getList() {
        return list;
    }
}
