// Stand-in for Google's mobile ads SDK, which no registry here serves: only what MainActivity uses.
package com.google.android.gms.ads.rewarded;

/** The reward that a watched rewarded ad earns. */
public interface RewardItem {
}
