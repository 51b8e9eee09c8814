// Stand-in for Google's mobile ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads;

/** Hears the events of an InterstitialAd. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
