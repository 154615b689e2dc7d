package com.syrania.applock.ad;

import android.view.View;

/**
 * Result of an ad request: Etap ads come as an AdInfo with no view, Admob ads as a ready view.
 */
public interface AdRequestListener {
    void onAdResult(boolean success, AdInfo info, View view);
}
