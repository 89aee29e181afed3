// Ad SDK stand-in: a rewarded ad always loads (on the main looper) and is watched to the end.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd
{
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedVideoAdLoaded());
    }

    public void show()
    {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }
}
