// Ad SDK stand-in: the rewarded ad's listener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener
{
    void onRewardedVideoAdLoaded();
    void onRewarded(RewardItem reward);
    void onRewardedVideoStarted();
    void onRewardedVideoAdLeftApplication();
    void onRewardedVideoCompleted();
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
