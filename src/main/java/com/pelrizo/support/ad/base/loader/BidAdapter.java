/*
 * Runs a price-ordered bidding chain over a list of ads for one adapter. loadBidChain first asks
 * AdLoader for a bidding ad under the adapter's key and fetches it. BidLoadedCallback inserts the
 * fetched ad into the shared list and re-sorts the list before the walk starts. loadNextAd then
 * steps through the list, turning each ad into a bid object with createBidAd and asking it to
 * verify. The first verified bid ends the walk, triggers loss notices when it is a LoserProvider,
 * and goes to the callback; an exhausted list reports null.
 */
package com.pelrizo.support.ad.base.loader;

import android.content.Context;

import com.pelrizo.support.ad.base.Ad;
import com.pelrizo.support.ad.base.BiddingAd;
import com.pelrizo.support.ad.base.AdSdk;
import com.pelrizo.support.ad.base.callback.AdCallback;
import com.pelrizo.support.ad.base.model.AdGroup;
import com.pelrizo.support.ad.base.util.PriceParser;
import com.pelrizo.support.ad.base.bidding.core.BidAd;
import com.pelrizo.support.ad.base.bidding.core.BidVerifier;
import com.pelrizo.support.ad.base.bidding.core.LoserProvider;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 参与竞价加载的适配器
 */
public interface BidAdapter<T extends BidAd> {
    /**
     * 通过传入的广告得到一个参与竞价的广告对象
     */
    T createBidAd(Ad ad);
    /**
     * 使用加载到的广告列表进行竞价加载，结果通过 callback 返回
     */
    void loadBidAds(List<Ad> ads, Function1<? super T, Unit> callback);

    Context getContext();

    /**
     * 得到该竞价的 key
     */
    String getAdKey();

    /**
     * 默认实现
     */
    final class BidHelper {
        /**
         * These public wrappers delegate to the private helpers so callers outside this class can
         * reuse them, such as BidLoadedCallback re-sorting after an insert.
         */
        public static final void sortBids(BidAdapter adapter, List list) {
            sortByPrice(adapter, list);
        }
        public static final void loadNextBid(BidAdapter adapter, List list, Function1 callback, int index) {
            loadNextAd(adapter, list, callback, index);
        }
        public static final void updateBidLoser(BidAdapter adapter, Ad winner, List list){
            markLosers(adapter, winner, list);
        }
        /**
         * 先加载 key 对应的竞价广告并加入列表，再按顺序依次加载
         */
        public static <T extends BidAd> void loadBidChain(final BidAdapter<T> adapter, final List<Ad> bids, final Function1<? super T, Unit> callback) {
            Intrinsics.checkNotNullParameter(adapter, "this");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // A null list is replaced by a fresh empty one so the fetched key ad can still be
            // added and the walk can run.
            final List<Ad> list = bids != null ? bids : new ArrayList<>();
            loadBids(adapter, list, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Mask 4 makes startLoadBidAd reset the index to -1, so the walk's first step
                    // reads position 0.
                    startLoadBidAd(adapter, list, callback, 0, 4, null);
                    return Unit.INSTANCE;
                }
            });
        }
        /**
         * 加载竞价的广告
         */
        private static <T extends BidAd> void loadBids(final BidAdapter<T> adapter, final List<Ad> bids, final Function0<Unit> onDone) {
            // The loader reports null when the key is blank or no unpriced bidding ad was picked;
            // the walk then starts on the list unchanged.
            new AdLoader(adapter.getAdKey()).loadAd(new Function1<BiddingAd, Unit>() {
                @Override
                public Unit invoke(BiddingAd ad) {
                    if (ad != null) {
                        // onDone is called from BidLoadedCallback only after the fetched ad, if
                        // any, has been added and the list re-sorted.
                        ad.fetch(new BidLoadedCallback(onDone, bids, adapter));
                    } else {
                        onDone.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });


        }
        /**
         * 通过 key 加载广告
         */
        public static <T extends BidAd> void loadAdByKey(final BidAdapter<T> adapter, String adKey, final Function1<? super T, Unit> callback) {
            Intrinsics.checkNotNullParameter(adapter, "this");
            Intrinsics.checkNotNullParameter(adKey, "adKey");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Empty and failed loads are both turned into an empty list, so the adapter's
            // loadBidAds still runs and receives a non-null list.
            AdSdk.INSTANCE.loadAds(new String[]{adKey}, new AdCallback() {
                    @Override
                    public void onLoadEmpty() {
                        adapter.loadBidAds(new ArrayList<>(), callback);
                    }

                    @Override
                    public void onLoadFailed(String[] ids, String message, Throwable error) {
                        Intrinsics.checkNotNullParameter(ids, "ids");
                        adapter.loadBidAds(new ArrayList<>(), callback);
                    }

                    @Override
                    public void onLoadSuccessful(List<AdGroup> groups) {
                        Intrinsics.checkNotNullParameter(groups, "groups");
                        // Only the first group's ads are used, and a null list becomes an empty
                        // one.
                        List<Ad> list = groups.get(0).getList();
                        adapter.loadBidAds(list != null ? list : new ArrayList<>(), callback);
                    }

                }, null);
        }

        private static <T extends BidAd> void sortByPrice(BidAdapter<T> adapter, List<Ad> list) {
            // Lists with zero or one entry are already ordered and are left untouched.
            if (list != null && list.size() > 1) {
                Comparator<Ad> compareBy = new Comparator<Ad>() {
                    @Override
                    public final int compare(Ad ad, Ad ad2) {
                        // The arguments are swapped, so higher parsed prices sort first. For
                        // example, prices parsed as 2 and 5 end up in the order 5, 2.
                        return ComparisonsKt.compareValues(PriceParser.INSTANCE.parsePrice(ad2.getPrice()), PriceParser.INSTANCE.parsePrice(ad.getPrice()));
                    }
                };
                CollectionsKt.sortWith(list, compareBy);
            }
        }
        /*
          递归加载，直到底
         */
        private static <T extends BidAd> void loadNextAd(BidAdapter<T> adapter, final List<Ad> list, final Function1<? super T, Unit> callback, final int index) {
            // index is the position last tried and the walk examines the one after it, so the
            // initial -1 starts at 0.
            final int nextIndex = index + 1;
            if (list.isEmpty()) {
                callback.invoke(null);
                return;
            }
            // Running past the end means every ad was tried without a verified bid, so null is
            // reported. With 3 ads, index 2 gives nextIndex 3 and ends the walk.
            if (nextIndex >= list.size()) {
                callback.invoke(null);
                return;
            }
            final Ad nextAd = list.get(nextIndex);
            T loaded = adapter.createBidAd(nextAd);
            // A null bid object, or one that fails verification, moves on to the next position.
            // Each recursion advances by one, so the walk stops at the end of the list.
            if (loaded != null) {
                loaded.verifyBid(new BidVerifier(nextAd, new Function1<Boolean, Unit>() {
                    public final void onResult(boolean verified) {
                        if (verified) {
                            // For a LoserProvider, the ad from getLoser is passed to markLosers as
                            // the winning ad, and the notices are sent before callback receives
                            // the bid.
                            if (loaded instanceof LoserProvider) {
                                BidHelper.updateBidLoser(adapter, ((LoserProvider) loaded).getLoser(), list);
                            }
                            callback.invoke(loaded);
                            return;
                        }
                        loadNextAd(adapter, list, callback, nextIndex);
                    }

                    @Override
                    public Unit invoke(Boolean successful) {
                        onResult(successful);
                        return Unit.INSTANCE;
                    }
                }));
            } else {
                loadNextAd(adapter, list, callback, nextIndex);
            }
        }

        /**
         * 设置胜出广告的下一条广告，并通知其余竞价广告落败的原因
         */
        private static <T extends BidAd> void markLosers(BidAdapter<T> adapter, Ad winner, List<Ad> list) {
            // Only ads that are BiddingAd and report isBidding are candidates for loss notices.
            List<Ad> ads = new ArrayList<>();
            for (Ad ad : list) {
                if ((ad instanceof BiddingAd) && ((BiddingAd) ad).isBidding()) {
                    ads.add(ad);
                }
            }
            String key = adapter.getAdKey();
            // Nothing is updated when the key is blank, the winner is absent from the list, or no
            // ad in the list is bidding.
            if ((key != null && !StringsKt.isBlank(key)) && list.contains(winner) && !ads.isEmpty()) {
                int indexOfWinner = list.indexOf(winner);
                // A bidding winner is given the ad ranked just after it, or null when it is last.
                if (winner instanceof BiddingAd && ((BiddingAd) winner).isBidding()) {
                    ((BiddingAd) winner).setNextAd(list.size() > indexOfWinner + 1 ? list.get(indexOfWinner + 1) : null);
                }
                // The winner is dropped from the candidates so it does not receive a loss notice
                // itself.
                if (ads.contains(winner)) {
                    ads.remove(winner);
                }
                for (Ad loser : ads) {
                    int indexOfLoser = list.indexOf(loser);
                    if ((loser instanceof BiddingAd) && ((BiddingAd) loser).isBidding()) {
                        // Losers ranked after the winner in the price-sorted list are told
                        // LOW_PRICE, and those ranked before it get NO_DATA. For example, list A,
                        // B, C with winner B gives A NO_DATA and C LOW_PRICE.
                        if (indexOfLoser > indexOfWinner) {
                            ((BiddingAd) loser).notifyLoss(winner, LoseReason.LOW_PRICE);
                        } else {
                            ((BiddingAd) loser).notifyLoss(winner, LoseReason.NO_DATA);
                        }
                    }
                }
            }
        }

        /**
         * 带默认参数的调用，index 缺省为 -1
         */
        public static void startLoadBidAd(BidAdapter adapter, List bids, Function1 callback, int index, int mask, Object defaultsMarker) {
            // Follows the Kotlin default-arguments calling convention: bit 4 of mask means index
            // was omitted, and a non-null last argument is rejected.
            if (defaultsMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startLoadBidAd");
            }
            if ((mask & 4) != 0) {
                index = -1;
            }
            loadNextAd(adapter, bids, callback, index);
        }
    }
}
