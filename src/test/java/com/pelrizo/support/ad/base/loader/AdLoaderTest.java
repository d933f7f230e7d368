/*
 * Tests AdLoader against groups registered in AdSdk. loadAd is expected to give back the key's
 * bidding ad that has no fixed price, or null otherwise. requestAd is expected to give back the ad
 * produced from the bid, or null when there is no bid.
 */
package com.pelrizo.support.ad.base.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.AdSdk;
import com.pelrizo.support.ad.base.model.AdGroup;
import com.pelrizo.support.ad.network.StandInBiddingAd;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AdLoaderTest {
    private static Ad[] result(AdLoader loader, boolean request) {
        // Seeded with a non-null ad, so assertNull passes only if the callback really ran with
        // null. Reading got right after the call also requires the callback to run synchronously.
        Ad[] got = {new StandInBiddingAd("unset", null)};
        if (request) {
            loader.requestAd(ad -> { got[0] = ad; return Unit.INSTANCE; });
        } else {
            loader.loadAd(ad -> { got[0] = ad; return Unit.INSTANCE; });
        }
        return got;
    }

    private static void group(String key, Ad... ads) {
        AdSdk.INSTANCE.setAdGroup(key, new AdGroup(new ArrayList<>(Arrays.asList(ads))));
    }

    @Test
    public void loadAdGivesTheKeysUnpricedBiddingAd() {
        StandInBiddingAd bidding = new StandInBiddingAd(null, "1.5");
        group("loader_unpriced", bidding);
        assertSame(bidding, result(new AdLoader("loader_unpriced"), false)[0]);
    }

    @Test
    public void loadAdGivesNullWithoutAnUnpricedBiddingAd() {
        group("loader_empty");
        group("loader_priced", new StandInBiddingAd("2.0", "1.5"));
        // This lambda Ad has no price but is not a BiddingAd, and is expected to yield null.
        group("loader_plain", () -> null);
        for (String key : new String[]{" ", "loader_unknown", "loader_empty", "loader_priced", "loader_plain"}) {
            assertNull(key, result(new AdLoader(key), false)[0]);
        }
    }

    @Test
    public void requestAdGivesTheFetchedAdOrNullWithoutBid() {
        StandInBiddingAd bidding = new StandInBiddingAd(null, "1.5");
        group("request_bid", bidding);
        group("request_no_bid", new StandInBiddingAd(null, null));
        Ad fetched = result(new AdLoader("request_bid"), true)[0];
        // fetch returns a new ad priced at the bid, so the group's own ad must not come back.
        assertNotSame(bidding, fetched);
        assertEquals("1.5", fetched.getPrice());
        assertNull(result(new AdLoader("request_no_bid"), true)[0]);
    }
}
