package com.pelrizo.support.ad.base.bidding.core;

/**
 * 参与竞价的广告，通过 verifier 报告出价是否成立
 */
public interface BidAd {
    /**
     * Reports through verifier.onVerified. BidHelperTest expects a false report to pass the turn
     * to the next ad in price order.
     */
    void verifyBid(BidVerifier verifier);
}
