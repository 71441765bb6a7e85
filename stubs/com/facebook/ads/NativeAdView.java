// Stand-in for the Facebook Audience Network SDK: no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Renders a native ad into a view; here an empty one. */
public final class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad, Type type) {
        return new FrameLayout(context);
    }
}
