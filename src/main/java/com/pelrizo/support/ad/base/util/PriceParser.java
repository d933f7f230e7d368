/*
 * Turns price text into a number for comparing ads. Trimming first means " 2.5 " gives 2.5, while
 * "abc" or null gives 0.0.
 */
package com.pelrizo.support.ad.base.util;

import kotlin.text.StringsKt;

/**
 * 价格解析
 */
public final class PriceParser {
    public static final PriceParser INSTANCE = new PriceParser();

    private PriceParser() {
    }

    /**
     * null、空白或无法解析的价格按 0 计
     */
    public final double parsePrice(String price) {
        Double value = price != null ? StringsKt.toDoubleOrNull(price.trim()) : null;
        return value != null ? value : 0.0;
    }
}
