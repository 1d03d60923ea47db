package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' AdRequestError (the SDK is not served): why a request brought
 * no ad.
 */
public class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }
}
