package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (stubs/, not the real ads SDK). The stand-in views never
 * call it, since they never have an ad.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
