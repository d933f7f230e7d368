/*
 * Lets a bid name the ad that receives loss notices.
 */
package com.pelrizo.support.ad.base.bidding.core;

import com.pelrizo.support.ad.base.Ad;

/**
 * 给出落败通知所依据的广告
 */
public interface LoserProvider {
    Ad getLoser();
}
