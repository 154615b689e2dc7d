/*
 * Base of the banner slots. Each attach to a window takes a fresh BaseBannerAd from getBannerAd
 * and loads it, and detach releases it. showDefAd fills def_iv and def_bg with the house or server
 * ad from getDefaultAd when the subclass allows it.
 */
package com.syrania.applock.ad.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrania.lock.R;

/**
 * A banner slot that loads its placement's ad while attached to a window and can show a house
 * default ad in def_iv instead.
 */
public abstract class BannerAdView extends FrameLayout {

    protected Context mContext;
    private BaseBannerAd bannerAd;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        // Runs in the constructor before subclass fields are initialised, so setContentView must
        // not depend on them.
        setContentView();
    }

    public abstract BaseBannerAd getBannerAd();

    public abstract void setContentView();

    public abstract boolean isShowDefAd();

    public abstract DefaultAdManager getDefaultAdManager();

    public abstract AdItem getDefaultAd();

    public boolean showDefAd() {
        if (!isShowDefAd()) {
            return false;
        }
        final AdItem ad = getDefaultAd();
        if (ad == null) {
            return false;
        }
        ImageView imageView = findViewById(R.id.def_iv);
        // A nonzero iconRes marks a house ad with a bundled picture; a server ad has iconRes 0, so
        // its imageUrl is loaded instead.
        if (ad.iconRes != 0) {
            imageView.setImageResource(ad.iconRes);
        } else {
            BaseBannerAd.displayImage(ad.imageUrl, imageView);
        }
        findViewById(R.id.def_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's action must be set, or the click throws a NullPointerException.
                ad.action.onClick();
            }
        });
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bannerAd = getBannerAd();
        bannerAd.loadAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check makes a second detach, with no attach in between, do nothing.
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }
    }
}
