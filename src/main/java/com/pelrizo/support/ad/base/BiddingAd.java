/*
 * Adds the hooks a network's bidding ad must supply: fetching a bid through a callback, linking
 * the ad that follows a win, and receiving loss notices.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.loader.LoseReason;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 竞价广告：价格由广告平台竞价得出，由各广告平台的广告类实现
 */
public abstract class BiddingAd implements Ad {
    /**
     * 向广告平台请求出价，回调平台出价后的广告；没有出价时回调 null
     */
    public abstract void fetch(Function1<? super Ad, Unit> callback);

    public abstract boolean isBidding();

    /**
     * 设置胜出后的下一条广告
     */
    public abstract void setNextAd(Ad ad);

    /**
     * 通知该广告竞价落败，以及胜出的广告和落败的原因
     */
    public abstract void notifyLoss(Ad winner, LoseReason reason);
}
