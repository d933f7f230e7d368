/*
 * Turns the SDK's three load outcomes into a single result for AdLoader, either a bidding ad or
 * null. Empty and failed loads report null. A successful load picks one ad at random from the
 * first group and reports it only when it has no price and is a BiddingAd.
 */
package com.pelrizo.support.ad.base.loader;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.BiddingAd;
import com.pelrizo.support.ad.base.callback.AdCallback;
import com.pelrizo.support.ad.base.model.AdGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * 加载完成后，从第一组广告中随机取出一条，若它没有价格且是竞价广告则回调它，否则回调 null
 */
public final class LoadCallback implements AdCallback {

    final Function1<? super BiddingAd, Unit> callback;

    LoadCallback(Function1<? super BiddingAd, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadEmpty() {
        callback.invoke(null);
    }

    @Override
    public void onLoadFailed(String[] ids, String message, Throwable error) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        callback.invoke(null);
    }

    @Override
    public void onLoadSuccessful(List<AdGroup> groups) {
        Intrinsics.checkNotNullParameter(groups, "groups");
        AdGroup group;
        // A missing first group or an empty ad list falls through to the null report at the end.
        if (!groups.isEmpty() && (group = groups.get(0)) != null) {
            List<Ad> ads = group.getList();
            if (ads != null && !ads.isEmpty()) {
                // nextInt(size) yields 0 to size - 1, so any ad in the group can be picked; with 3
                // ads the index is 0, 1 or 2.
                Ad picked = ads.get(Random.Default.nextInt(ads.size()));
                String price = picked.getPrice();
                // 只有没有固定价格的广告才参与竞价
                if (price == null || StringsKt.isBlank(price)) {
                    // A blank-priced ad that is not a BiddingAd still reports null. The return
                    // stops the final null report from firing a second time.
                    if (picked instanceof BiddingAd) {
                        callback.invoke((BiddingAd) picked);
                    } else {
                        callback.invoke(null);
                    }
                    return;
                }
            }
        }
        callback.invoke(null);
    }
}
