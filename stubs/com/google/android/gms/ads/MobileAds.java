// Ad SDK stand-in: initialises, and hands out rewarded ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    /**
     * Does nothing here, whereas the SDK would start initialising.
     */
    public static void initialize(Context context, String appId)
    {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        return new RewardedVideoAd();
    }
}
