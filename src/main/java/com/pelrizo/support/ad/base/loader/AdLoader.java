/*
 * Resolves an ad key to one bidding ad and can fetch it. loadAd passes the SDK result to
 * LoadCallback, which reports a randomly picked unpriced bidding ad or null. requestAd builds on
 * loadAd: when a bidding ad comes back, it fetches that ad and hands the fetched Ad to the caller.
 */
package com.pelrizo.support.ad.base.loader;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.AdSdk;
import com.pelrizo.support.ad.base.BiddingAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 广告加载器
 * 按 key 加载广告，并随机取出一条没有价格的竞价广告
 */
public final class AdLoader {
    private final String adKey;

    public AdLoader(String adKey) {
        this.adKey = adKey;
    }

    public final void loadAd(Function1<? super BiddingAd, Unit> end) {
        Intrinsics.checkNotNullParameter(end, "end");
        // A null or blank key skips the SDK entirely and reports null at once.
        if (adKey == null || StringsKt.isBlank(adKey)) {
            end.invoke(null);
        } else {
            AdSdk.INSTANCE.loadAds(new String[]{adKey}, new LoadCallback(end), null);
        }
    }

    public final void requestAd(final Function1<? super Ad, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        loadAd(new Function1<BiddingAd, Unit>() {
            @Override
            public Unit invoke(BiddingAd it) {
                if (it != null) {
                    it.fetch(new RequestAdCallback(result));
                    return Unit.INSTANCE;
                }
                result.invoke(null);
                return Unit.INSTANCE;
            }
        });
    }
}
