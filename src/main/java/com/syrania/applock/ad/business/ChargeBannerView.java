/*
 * Supplies the charging-screen banner: it inflates its own layout into itself, always allows the
 * default ad, and pairs itself with a new ChargeBannerAd and the shared DefaultAdManager.
 */
package com.syrania.applock.ad.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.syrania.applock.ad.AdPlacement;
import com.syrania.lock.R;

public class ChargeBannerView extends BannerAdView {

    public ChargeBannerView(Context context) {
        super(context);
    }

    public ChargeBannerView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public BaseBannerAd getBannerAd() {
        // Builds a new ChargeBannerAd on every call, bound to this view as its container.
        return new ChargeBannerAd(this);
    }

    @Override
    public void setContentView() {
        LayoutInflater.from(mContext).inflate(R.layout.charging_banner_ad_layout, this);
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
        return DefaultAdManager.getInstance().getAd(AdPlacement.CHARGE_BANNER);
    }
}
