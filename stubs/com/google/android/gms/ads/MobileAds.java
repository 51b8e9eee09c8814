// Stand-in for Google's mobile ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Starts the ad service; here it is ready at once. */
public class MobileAds {
    /**
     * Completes synchronously here; the real SDK reports later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
