// Stand-in for the Etap ad SDK: the result of one native ad load.
package com.etap;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onAdError(String error);
}
