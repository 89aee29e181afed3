// Ad SDK stand-in: the reward.
package com.google.android.gms.ads.reward;

public class RewardItem
{
}
