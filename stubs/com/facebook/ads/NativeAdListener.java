// Plain stand-in for Facebook Audience Network's native ad callbacks, under the names the app
// calls: a loaded, b clicked, c impression logged, d media downloaded.
package com.facebook.ads;

public interface NativeAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
