/*
 * Lock-screen banner view that inflates its layout into itself and supplies a default ad from
 * DefaultAdManager, but refuses the rating ad.
 */
package com.syrania.applock.ad.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.lock.R;

public class LockScreenBannerView extends BannerAdView {

    public LockScreenBannerView(Context context) {
        this(context, null);
    }

    public LockScreenBannerView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public BaseBannerAd getBannerAd() {
        // Parks the view at the right screen edge, off-screen, before the ad is created.
        setX(AppLockApplication.screenWidth);
        return new LockScreenBannerAd(this);
    }

    @Override
    public void setContentView() {
        LayoutInflater.from(mContext).inflate(R.layout.lockscrenn_banner_ad_layout, this);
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
        // A null from DefaultAdManager is returned as null; the rating check below runs only for a
        // non-null ad.
        AdItem ad = DefaultAdManager.getInstance().getAd(AdPlacement.LOCK_BANNER);
        if (ad != null) {
            // type 2 is the 5-star rating ad; retry once, then show nothing
            if (ad.type == 2) {
                ad = DefaultAdManager.getInstance()
                        .getAd(AdPlacement.LOCK_BANNER);
                if (ad.type == 2) {
                    ad = null;
                }
            }
            return ad;
        }
        return null;
    }

}
