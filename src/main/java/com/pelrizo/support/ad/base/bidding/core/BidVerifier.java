/*
 * Pairs the ad under trial with a result function. A BidAd reads the ad through getAd and answers
 * through onVerified, which passes the boolean straight to result.
 */
package com.pelrizo.support.ad.base.bidding.core;

import com.pelrizo.support.ad.base.Ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 校验一条正在尝试的广告的出价，结果交给 result
 */
public final class BidVerifier {
    private final Ad ad;
    private final Function1<Boolean, Unit> result;

    public BidVerifier(Ad ad, Function1<Boolean, Unit> result) {
        this.ad = ad;
        this.result = result;
    }

    public final Ad getAd() {
        return ad;
    }

    /**
     * 报告出价是否成立
     */
    public final void onVerified(boolean successful) {
        result.invoke(successful);
    }
}
