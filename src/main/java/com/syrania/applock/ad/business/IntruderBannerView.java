/*
 * Intruder-screen banner view: it inflates its layout into itself, always allows a default ad, and
 * pairs itself with a new IntruderBannerAd and the shared DefaultAdManager's intruder-banner ad.
 */
package com.syrania.applock.ad.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.syrania.applock.ad.AdPlacement;
import com.syrania.lock.R;

public class IntruderBannerView extends BannerAdView {

    public IntruderBannerView(Context context) {
        // Delegates with a null attribute set, so both constructors reach the same super
        // constructor.
        this(context, null);
    }

    public IntruderBannerView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public BaseBannerAd getBannerAd() {
        return new IntruderBannerAd(this);
    }

    @Override
    public void setContentView() {
        LayoutInflater.from(mContext).inflate(R.layout.intruder_banner_ad_layout, this);
    }

    @Override
    public boolean isShowDefAd() {
        return true;
    }

    @Override
    public DefaultAdManager getDefaultAdManager() {
        return DefaultAdManager.getInstance();
    }

    @Override
    public AdItem getDefaultAd() {
        return DefaultAdManager.getInstance().getAd(
                AdPlacement.INTRUDER_BANNER);
    }

}
