/*
 * Receives the ad fetched for the adapter's key, adds it to the shared list and re-sorts the list
 * by price, then resumes the chain through onDone.
 */
package com.pelrizo.support.ad.base.loader;

import com.pelrizo.support.ad.base.Ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/*
    竞价广告加载完毕之后的回调
 */
final class BidLoadedCallback extends Lambda<Unit> implements Function1<Ad, Unit> {
    final Function0 onDone;
    final List list;
    final BidAdapter adapter;


    public final void handle(Ad ad) {
        if (ad != null) {
            list.add(ad);
            BidAdapter.BidHelper.sortBids(adapter, list);
        }
        // onDone runs even when the fetch produced null, so the chain continues with the list as
        // it was.
        onDone.invoke();
    }

    @Override
    public Unit invoke(Ad ad) {
        handle(ad);
        return Unit.INSTANCE;
    }

    BidLoadedCallback(Function0 onDone, List list, BidAdapter adapter) {
        super(1);
        this.onDone = onDone;
        this.list = list;
        this.adapter = adapter;
    }
}
