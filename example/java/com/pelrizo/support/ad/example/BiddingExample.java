/*
 * Runs one auction from the command line. main registers two groups in AdSdk: one bidding ad under
 * BID_KEY whose bid is args[0], and fixed-price ads under AD_KEY built from the remaining
 * arguments. It then hands this adapter to BidHelper.loadAdByKey. The helper calls back here for
 * the bid key, to wrap each ad as an ExampleBid, and to run the chain in loadBidAds. The list
 * given to loadBidAds is kept in ads so that the final callback can print it together with the
 * winner and each loss reason.
 */
package com.pelrizo.support.ad.example;

import android.content.Context;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.AdSdk;
import com.pelrizo.support.ad.base.bidding.core.BidAd;
import com.pelrizo.support.ad.base.bidding.core.BidVerifier;
import com.pelrizo.support.ad.base.bidding.core.LoserProvider;
import com.pelrizo.support.ad.base.loader.BidAdapter;
import com.pelrizo.support.ad.base.model.AdGroup;
import com.pelrizo.support.ad.base.util.PriceParser;
import com.pelrizo.support.ad.network.StandInBiddingAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Example caller: the first argument is the network's bid for the bidding key, the rest are the
 * fixed prices of the ads under the other key. Prints the ads in price order, the winner and the
 * loss notices.
 */
public final class BiddingExample implements BidAdapter<BiddingExample.ExampleBid> {
    private static final String BID_KEY = "example_bidding";
    private static final String AD_KEY = "example_fixed";

    private List<Ad> ads;

    public static void main(String[] args) {
        List<Ad> bidding = new ArrayList<>();
        // args[0] is taken as the network's bid, not a fixed price, so this ad has no price of its
        // own. Running with no arguments throws ArrayIndexOutOfBoundsException.
        bidding.add(new StandInBiddingAd(null, args[0]));
        AdSdk.INSTANCE.setAdGroup(BID_KEY, new AdGroup(bidding));
        List<Ad> fixed = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            // Each remaining argument becomes a fixed price with no bid.
            fixed.add(new StandInBiddingAd(args[i], null));
        }
        AdSdk.INSTANCE.setAdGroup(AD_KEY, new AdGroup(fixed));

        BiddingExample example = new BiddingExample();
        BidHelper.loadAdByKey(example, AD_KEY, winner -> {
            StringBuilder order = new StringBuilder("order:");
            // ads is set only in loadBidAds, so this printing depends on loadBidAds having run
            // before the winner callback.
            for (Ad ad : example.ads) {
                order.append(' ').append(ad.getPrice());
            }
            System.out.println(order);
            System.out.println("winner: " + (winner != null ? winner.ad.getPrice() : "none"));
            for (Ad ad : example.ads) {
                // The cast holds because every ad built here, including the one
                // StandInBiddingAd.fetch returns for a bid, is a StandInBiddingAd.
                StandInBiddingAd loser = (StandInBiddingAd) ad;
                if (loser.getLoseReason() != null) {
                    System.out.println("loss: " + ad.getPrice() + " " + loser.getLoseReason());
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public ExampleBid createBidAd(Ad ad) {
        return new ExampleBid(ad);
    }

    @Override
    public void loadBidAds(List<Ad> ads, Function1<? super ExampleBid, Unit> callback) {
        this.ads = ads;
        BidHelper.loadBidChain(this, ads, callback);
    }

    @Override
    public Context getContext() {
        // Run from main there is no Android context to give.
        return null;
    }

    @Override
    public String getAdKey() {
        return BID_KEY;
    }

    /**
     * A bid holds when its price is above 0.
     */
    static final class ExampleBid implements BidAd, LoserProvider {
        final Ad ad;

        ExampleBid(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void verifyBid(BidVerifier verifier) {
            // Checks the verifier's ad, not this.ad. For example, "abc", a blank price or "-1"
            // parse to 0 or below and fail, while "0.01" holds.
            verifier.onVerified(PriceParser.INSTANCE.parsePrice(verifier.getAd().getPrice()) > 0);
        }

        @Override
        public Ad getLoser() {
            return ad;
        }
    }
}
