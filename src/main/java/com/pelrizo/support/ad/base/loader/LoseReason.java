package com.pelrizo.support.ad.base.loader;

/**
 * 竞价失败的原因
 */
public enum LoseReason {
    /**
     * 由于出价较低导致广告没有展示
     */
    LOW_PRICE,
    /**
     * 没有数据导致广告没有被请求
     */
    NO_DATA,
    /**
     * 无填充
     */
    NO_BID,
    /**
     * 其他原因
     */
    OTHER
}
