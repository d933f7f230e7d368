/*
 * Stand-in for an ad network's bidding ad. The real ad networks are hosts that can't be had here;
 * this one answers a fixed bid and keeps what the library tells it, so the loader's jobs can run.
 */
package com.pelrizo.support.ad.network;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.BiddingAd;
import com.pelrizo.support.ad.base.loader.LoseReason;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 广告平台竞价广告的替身：以给定价格创建，出价为平台应答的 bid
 */
public final class StandInBiddingAd extends BiddingAd {
    private final String price;
    private final String bid;
    private Ad nextAd;
    private Ad winner;
    private LoseReason loseReason;

    /**
     * @param price 固定价格，需竞价的广告为 null
     * @param bid   平台的出价，无出价为 null
     */
    public StandInBiddingAd(String price, String bid) {
        this.price = price;
        this.bid = bid;
    }

    @Override
    public String getPrice() {
        return price;
    }

    /**
     * 回调一条价格为出价的新广告，自身保持不变；无出价时回调 null
     */
    @Override
    public void fetch(Function1<? super Ad, Unit> callback) {
        callback.invoke(bid != null ? new StandInBiddingAd(bid, null) : null);
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void setNextAd(Ad ad) {
        nextAd = ad;
    }

    @Override
    public void notifyLoss(Ad winner, LoseReason reason) {
        this.winner = winner;
        this.loseReason = reason;
    }

    public Ad getNextAd() {
        return nextAd;
    }

    public Ad getWinner() {
        return winner;
    }

    public LoseReason getLoseReason() {
        return loseReason;
    }
}
