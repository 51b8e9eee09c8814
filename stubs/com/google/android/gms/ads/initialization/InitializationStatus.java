// Stand-in for Google's mobile ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize reports on completion. */
public interface InitializationStatus {
}
