// Plain stand-in for Facebook Audience Network's native ad, under the member names the app calls.
// No ad network is reached: h() (load) reports the ad loaded at once with placeholder texts, so the
// app's own code fills its ad layout.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void h() {
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Forgets the view registered for clicks. */
    public void s() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    /** Advertiser name. */
    public String l() {
        return "Advertiser";
    }

    /** Body text. */
    public String m() {
        return "Ad placeholder for " + placementId;
    }

    /** Social context. */
    public String o() {
        return "";
    }

    /** Whether there is a call to action. */
    public boolean j() {
        return true;
    }

    /** Call to action. */
    public String n() {
        return "Open";
    }

    /** Sponsored label. */
    public String p() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        registeredView = adView;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(NativeAd.this);
                    }
                }
            });
        }
        if (listener != null) {
            listener.c(this);
        }
    }
}
