// Stand-in for Google Mobile Ads (com.google.android.gms.ads, pre-v20 API): the members this project calls.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() { }
}
