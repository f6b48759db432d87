// Stand-in for the Facebook Audience Network ad service: renders a blank banner.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120
    }

    /**
     * Returns a blank view 120 dp high; the SDK renders the ad's content.
     */
    public static View render(Context context, NativeBannerAd ad, Type type) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
