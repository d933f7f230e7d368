/*
 * Forwards the ad handed over by BiddingAd.fetch unchanged to the caller's result function, so
 * requestAd reports exactly what the fetch produced.
 */
package com.pelrizo.support.ad.base.loader;

import com.pelrizo.support.ad.base.Ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RequestAdCallback extends Lambda<Unit> implements Function1<Ad, Unit> {

    final Function1<? super Ad, Unit> callback;

    public final void handle(Ad ad) {
        callback.invoke(ad);
    }

    @Override
    public Unit invoke(Ad ad) {
        handle(ad);
        return Unit.INSTANCE;
    }

    RequestAdCallback(Function1<? super Ad, Unit> callback) {
        super(1);
        this.callback = callback;
    }
}
