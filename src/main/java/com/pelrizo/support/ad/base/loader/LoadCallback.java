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

    final Function1<BiddingAd, Unit> callback;

    LoadCallback(Function1<? super BiddingAd, Unit> callback) {
        this.callback = (Function1<BiddingAd, Unit>) callback;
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
    public void onLoadSuccessful(List<AdGroup> ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // Only the first group is used; later groups in the result are ignored.
        List<AdGroup> list = ad.isEmpty() ? null : ad;
        AdGroup group;
        if (list != null && (group = list.get(0)) != null) {
            List<Ad> ads = group.getList();
            if (ads != null) {
                List<Ad> arrayList = ads.isEmpty() ? null : ads;
                if (arrayList != null) {
                    // Picks one ad uniformly at random, so repeated loads with the same result may
                    // return different ads.
                    Ad ad1 = arrayList.get(Random.Default.nextInt(arrayList.size()));
                    String price = ad1.getPrice();
                    // 只有没有固定价格的广告才参与竞价
                    if ((price == null || StringsKt.isBlank(price)) && ad1 != null) {
                        if (ad1 instanceof BiddingAd) {
                            callback.invoke(((BiddingAd)ad1));
                        } else {
                            callback.invoke(null);
                        }
                        return;
                    }
                }
            }
        }
        callback.invoke(null);
    }
}
