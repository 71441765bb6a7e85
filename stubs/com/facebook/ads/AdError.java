// Stand-in for the Facebook Audience Network SDK: no ad is ever served.
package com.facebook.ads;

/** Why an ad failed; here always no fill. */
public final class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
