// Plain stand-in for the interstitial ad service: no ad network is reached and no ad is shown;
// it only counts the moments the app would show one.
package com.torvotro.ads;

public class AdManager {
    private int requests;

    /** Called where the app shows its interstitial ad. */
    public void update() {
        requests++;
    }
}
