/*
 * Stand-in for the ad SDK's native ad (an ad service is not rebuilt): it shows no ad.
 */
package com.gms.ads.vsdk.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class PurpleNativeAds {
    public PurpleNativeAds(Context context, FrameLayout placeHolder, String adUnit) {
    }
}
