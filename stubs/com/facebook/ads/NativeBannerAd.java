// Stand-in for the Facebook Audience Network ad service: every load succeeds at once.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    NativeAdListener listener;

    /**
     * Context and placement ID are ignored; nothing is requested from the network.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public NativeBannerAd buildLoadAdConfig() {
        return this;
    }

    public NativeBannerAd withAdListener(NativeAdListener listener) {
        this.listener = listener;
        return this;
    }

    public NativeBannerAd build() {
        return this;
    }

    public void loadAd(NativeBannerAd config) {
        // Reports success synchronously inside loadAd; the SDK loads asynchronously and may call
        // onError.
        config.listener.onAdLoaded(this);
    }
}
