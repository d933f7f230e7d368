/*
 * Drives BidHelper through an Adapter that decides, by price string, which ads get no bid wrapper
 * and which fail verification. The Adapter records the list handed to loadBidAds and the winner.
 * Each test registers its groups in AdSdk under its own keys, because the shared instance keeps
 * them from one test to the next.
 */
package com.pelrizo.support.ad.base.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.AdSdk;
import com.pelrizo.support.ad.base.bidding.core.BidAd;
import com.pelrizo.support.ad.base.bidding.core.BidVerifier;
import com.pelrizo.support.ad.base.bidding.core.LoserProvider;
import com.pelrizo.support.ad.base.model.AdGroup;
import com.pelrizo.support.ad.network.StandInBiddingAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BidHelperTest {
    /** Wraps nothing for a price in noBidAd; a price in failing fails verification. */
    private static final class Adapter implements BidAdapter<Adapter.Bid> {
        final String key;
        final List<String> noBidAd;
        final List<String> failing;
        /**
         * Set only through loadBidAds, so it stays null if the helper never calls it.
         */
        List<Ad> ads;
        /**
         * Cleared on each load so that a winner from an earlier run cannot satisfy a later
         * assertNull.
         */
        Bid winner;

        Adapter(String key, List<String> noBidAd, List<String> failing) {
            this.key = key;
            this.noBidAd = noBidAd;
            this.failing = failing;
        }

        final class Bid implements BidAd, LoserProvider {
            final Ad ad;

            Bid(Ad ad) {
                this.ad = ad;
            }

            @Override
            public void verifyBid(BidVerifier verifier) {
                verifier.onVerified(!failing.contains(ad.getPrice()));
            }

            @Override
            public Ad getLoser() {
                return ad;
            }
        }

        @Override
        public Bid createBidAd(Ad ad) {
            // A null here means the ad gets no bid wrapper. In the merge test the 4.0 ad takes
            // this path and ends with NO_DATA.
            return noBidAd.contains(ad.getPrice()) ? null : new Bid(ad);
        }

        @Override
        public void loadBidAds(List<Ad> ads, Function1<? super Bid, Unit> callback) {
            this.ads = ads;
            BidHelper.loadBidChain(this, ads, callback);
        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public String getAdKey() {
            return key;
        }

        Adapter load(String adKey) {
            winner = null;
            // Reading winner right after this call relies on the helper calling back
            // synchronously.
            BidHelper.loadAdByKey(this, adKey, bid -> { winner = bid; return Unit.INSTANCE; });
            return this;
        }

        List<String> prices() {
            List<String> prices = new ArrayList<>();
            for (Ad ad : ads) {
                prices.add(ad.getPrice());
            }
            return prices;
        }
    }

    private static List<Ad> group(String key, Ad... ads) {
        AdSdk.INSTANCE.setAdGroup(key, new AdGroup(new ArrayList<>(Arrays.asList(ads))));
        // Returns the ads in registration order rather than the loaded copy, so index checks below
        // refer to that order whatever sorting the helper does.
        return Arrays.asList(ads);
    }

    @Test
    public void loadAdByKeyMergesTheBidSortsAndNotifiesLosers() {
        group("chain_bid", new StandInBiddingAd(null, "2.5"));
        List<Ad> fixed = group("chain_fixed", new StandInBiddingAd("abc", null), new StandInBiddingAd("1.0", null),
                new StandInBiddingAd("4.0", null), new StandInBiddingAd("3.0", null));
        // Sorted by parsed price the chain sees 4.0, 3.0, 2.5, 1.0, abc. 4.0 has no wrapper and
        // 3.0 fails verification, so the bid of 2.5 wins and 1.0 is expected as its next ad.
        Adapter adapter = new Adapter("chain_bid", Arrays.asList("4.0"), Arrays.asList("3.0")).load("chain_fixed");

        assertEquals(Arrays.asList("4.0", "3.0", "2.5", "1.0", "abc"), adapter.prices());
        Ad won = adapter.winner.ad;
        // The winner is the ad produced from the bid, third after sorting, not the bidding ad that
        // was registered.
        assertSame(adapter.ads.get(2), won);
        assertSame(fixed.get(1), ((StandInBiddingAd) won).getNextAd());
        assertNull(((StandInBiddingAd) won).getLoseReason());
        // In registration order, abc and 1.0 are priced below the winner and expect LOW_PRICE. 4.0
        // and 3.0 are above it and expect NO_DATA. Every loser is told the same winner.
        LoseReason[] reasons = {LoseReason.LOW_PRICE, LoseReason.LOW_PRICE, LoseReason.NO_DATA, LoseReason.NO_DATA};
        for (int i = 0; i < fixed.size(); i++) {
            assertEquals(fixed.get(i).getPrice(), reasons[i], ((StandInBiddingAd) fixed.get(i)).getLoseReason());
            assertSame(won, ((StandInBiddingAd) fixed.get(i)).getWinner());
        }
    }

    @Test
    public void loadAdByKeyGivesNullWhenNoneVerifies() {
        group("none_bid", new StandInBiddingAd(null, "2.5"));
        List<Ad> fixed = group("none_fixed", new StandInBiddingAd("1.0", null));
        Adapter adapter = new Adapter("none_bid", Arrays.asList(), Arrays.asList("1.0", "2.5")).load("none_fixed");
        assertEquals(Arrays.asList("2.5", "1.0"), adapter.prices());
        assertNull(adapter.winner);
        // With no winner, the fixed ad is expected to get no loss notice at all.
        assertNull(((StandInBiddingAd) fixed.get(0)).getLoseReason());
    }

    @Test
    public void loadAdByKeyWithUnknownKeyEndsEmpty() {
        Adapter adapter = new Adapter("unknown_bid", Arrays.asList(), Arrays.asList()).load("unknown_fixed");
        // An unknown key still reaches loadBidAds, with an empty list rather than null.
        assertTrue(adapter.ads.isEmpty());
        assertNull(adapter.winner);
    }

    @Test
    public void loadBidChainWithNullListTriesTheFetchedBid() {
        group("null_list_bid", new StandInBiddingAd(null, "2.5"));
        Adapter adapter = new Adapter("null_list_bid", Arrays.asList(), Arrays.asList());
        // With a null list the chain is expected to fetch the adapter key's bid itself, which
        // gives the 2.5 winner.
        BidAdapter.BidHelper.loadBidChain(adapter, null, bid -> { adapter.winner = bid; return Unit.INSTANCE; });
        assertEquals("2.5", adapter.winner.ad.getPrice());
    }
}
