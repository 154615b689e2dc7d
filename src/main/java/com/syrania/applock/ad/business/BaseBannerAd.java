/*
 * Drives one banner. loadAd requests the placement's ad from AdManager when AdConfigManager
 * enables the placement, and otherwise shows the default view. onAdResult fills the subclass
 * views, tells AdManager the ad is shown, wires the click and calls showAdView. release hands the
 * placement back to AdManager. The abstract getters supply the views to fill.
 */
package com.syrania.applock.ad.business;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.applock.ad.AdConfigManager;
import com.syrania.applock.ad.AdInfo;
import com.syrania.applock.ad.AdManager;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.ad.AdRequestListener;
import com.syrania.imageloader.ImageLoadListener;
import com.syrania.imageloader.ImageLoader;

/**
 * Requests a banner's ad and fills its views; the subclasses give the views and the animations.
 */
public abstract class BaseBannerAd implements AdRequestListener {

    protected abstract void showDefaultView();

    protected abstract boolean showAdView();

    protected abstract void onAdFailed();

    protected abstract boolean onAdClicked();

    protected abstract AdPlacement getPlacement();

    protected abstract ViewGroup getAdContainer();

    protected abstract View getAdRoot();

    protected abstract ImageView getBannerImage();

    protected abstract ImageView getIconImage();

    protected abstract TextView getTitleText();

    protected abstract TextView getDescText();

    protected abstract ViewGroup getMediaContainer();

    protected abstract View getDefaultBackground();

    protected abstract ImageView getDefaultImage();

    public void loadAd() {
        if (AdConfigManager.isEnabled(getPlacement())) {
            AdManager.getInstance().requestAd(getPlacement(), this);
        } else {
            showDefaultView();
        }
    }

    @Override
    public void onAdResult(boolean success, AdInfo info, View view) {
        if (!success) {
            onAdFailed();
            return;
        }
        // Etap results come as info and fill the text and image views. Admob results come as a
        // ready view that replaces all children of the ad root, which must then be a ViewGroup.
        View adRoot = getAdRoot();
        if (info != null) {
            getTitleText().setText(info.getName());
            getDescText().setText(info.getDescription());
            displayImage(info.getIcon(), getIconImage());
            displayImage(info.getCreative(), getBannerImage());
        } else if (view != null) {
            ViewGroup root = (ViewGroup) adRoot;
            root.removeAllViews();
            root.addView(view);
        }
        // showAd gets the root after it is filled and before showAdView makes it visible.
        AdManager.getInstance().showAd(getPlacement(), adRoot);
        adRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        // The booleans returned by showAdView and onAdClicked are ignored here.
        showAdView();
    }

    public void release() {
        // AdManager is told only the placement, not this instance.
        AdManager.getInstance().releaseAd(getPlacement());
    }

    /** Loads the image at url into imageView. */
    static void displayImage(String url, final ImageView imageView) {
        // The listener holds the ImageView until the load completes, then sets whatever bitmap the
        // loader gives.
        ImageLoader.getInstance().loadImage(url, null, new ImageLoadListener() {
            @Override
            public void onLoadComplete(String imageUrl, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
