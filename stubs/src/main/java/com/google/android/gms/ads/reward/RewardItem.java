// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward, pre-v20 API).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
