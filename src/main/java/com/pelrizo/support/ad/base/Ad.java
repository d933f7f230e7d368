package com.pelrizo.support.ad.base;

/**
 * 广告
 */
public interface Ad {
    /**
     * 广告的固定价格；没有价格时为 null 或空白
     */
    String getPrice();
}
