/*
 * Loads an AdMob native ad for one placement and turns it into a ready view. loadAd builds an
 * AdLoader whose listeners receive this holder. The static create methods, one per placement
 * (charge, lock, opt) and ad kind (app install or content), each inflate a layout, register its
 * asset views and fill in text and images. Each then binds the ad and hands the view to the
 * inherited callback as onAdResult(true, null, view). destroy releases the ad and drops both
 * references.
 */
package com.syrania.applock.ad;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.applock.AppLockApplication;
import com.syrania.lock.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.HashMap;
import java.util.List;

public final class AdmobNativeAd extends BaseAdHolder {

    /**
     * Only the charge, lock and opt banners have unit ids; any other placement maps to null
     * through getAdUnitId.
     */
    private static HashMap<AdPlacement, String> adUnitIds;

    /**
     * adView and nativeAd are released and nulled by destroy. loading guards loadAd against
     * overlapping requests and is cleared only by resetLoading.
     */
    NativeAdView adView;
    NativeAd nativeAd;
    boolean loading;

    static {
        adUnitIds = new HashMap<>();
        adUnitIds.put(AdPlacement.CHARGE_BANNER, "YOUR_ADMOB_CHARGE_BANNER_UNIT_ID");
        adUnitIds.put(AdPlacement.LOCK_BANNER, "YOUR_ADMOB_LOCK_BANNER_UNIT_ID");
        adUnitIds.put(AdPlacement.OPT_BANNER, "YOUR_ADMOB_OPT_BANNER_UNIT_ID");
    }

    /**
     * Install ads may carry video. With video content, the media view is registered and the static
     * image hidden. Otherwise the image view is registered, the media view hidden, and the first
     * image's drawable shown if the list is not empty. The whole container is registered as the
     * call-to-action target, while actionView only shows the label.
     */
    static NativeAdView createChargeInstallView(AdmobNativeAd holder, NativeAppInstallAd ad) {
        NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater.from(AppLockApplication.getContext())
                .inflate(R.layout.admob_charge_install_view, null);
        VideoController videoController = ad.getVideoController();
        ImageView imageView = view.findViewById(R.id.admob_charge_image);
        MediaView mediaView = view.findViewById(R.id.admob_charge_media);
        TextView headlineView = view.findViewById(R.id.admob_charge_headline);
        TextView bodyView = view.findViewById(R.id.admob_charge_des);
        TextView actionView = view.findViewById(R.id.admob_charge_action);
        View container = view.findViewById(R.id.admob_charge_ad_container);
        view.setHeadlineView(headlineView);
        view.setBodyView(bodyView);
        view.setCallToActionView(container);
        if (videoController.hasVideoContent()) {
            view.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            view.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = ad.getImages();
            if (images.size() > 0) {
                ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }
        headlineView.setText(ad.getHeadline());
        bodyView.setText(ad.getBody());
        actionView.setText(ad.getCallToAction());
        // setNativeAd comes after every asset view is registered, as the SDK expects. The callback
        // fires only once the view is fully bound, before this method returns it.
        view.setNativeAd(ad);
        holder.callback.onAdResult(true, null, view);
        return view;
    }

    /**
     * Content ads have no video branch here, so the image view is always registered; with an empty
     * image list it stays blank.
     */
    static NativeAdView createChargeContentView(AdmobNativeAd holder, NativeContentAd ad) {
        NativeContentAdView view = (NativeContentAdView) LayoutInflater.from(AppLockApplication.getContext())
                .inflate(R.layout.admob_charge_content_view, null);
        ImageView imageView = view.findViewById(R.id.admob_charge_image);
        TextView headlineView = view.findViewById(R.id.admob_charge_headline);
        TextView bodyView = view.findViewById(R.id.admob_charge_des);
        TextView actionView = view.findViewById(R.id.admob_charge_action);
        View container = view.findViewById(R.id.admob_charge_ad_container);
        view.setImageView(imageView);
        view.setHeadlineView(headlineView);
        view.setBodyView(bodyView);
        view.setCallToActionView(container);
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            imageView.setImageDrawable(images.get(0).getDrawable());
        }
        headlineView.setText(ad.getHeadline());
        bodyView.setText(ad.getBody());
        actionView.setText(ad.getCallToAction());
        view.setNativeAd(ad);
        holder.callback.onAdResult(true, null, view);
        return view;
    }

    /**
     * Clears loading so the next loadAd can send a request; returns false whatever the argument.
     */
    static boolean resetLoading(AdmobNativeAd holder, boolean value) {
        holder.loading = false;
        return false;
    }

    /**
     * Makes the same video-or-image choice as the charge install view. The icon view is registered
     * and filled only when the ad has an icon with a drawable. This layout gets no call-to-action
     * text.
     */
    static NativeAdView createLockInstallView(AdmobNativeAd holder, NativeAppInstallAd ad) {
        NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater.from(AppLockApplication.getContext())
                .inflate(R.layout.admob_lock_install, null);
        VideoController videoController = ad.getVideoController();
        ImageView bannerView = view.findViewById(R.id.admob_lock_banner_iv);
        ImageView iconView = view.findViewById(R.id.admob_lock_icon_iv);
        MediaView mediaView = view.findViewById(R.id.admob_lock_media);
        TextView titleView = view.findViewById(R.id.admob_lock_title_tv);
        TextView descView = view.findViewById(R.id.admob_lock_desc_tv);
        View actionView = view.findViewById(R.id.admob_lock_action);
        view.setHeadlineView(titleView);
        view.setBodyView(descView);
        view.setCallToActionView(actionView);
        if (videoController.hasVideoContent()) {
            view.setMediaView(mediaView);
            bannerView.setVisibility(View.GONE);
        } else {
            view.setImageView(bannerView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = ad.getImages();
            if (images.size() > 0) {
                ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }
        NativeAd.Image icon = ad.getIcon();
        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                view.setIconView(iconView);
                iconView.setImageDrawable(drawable);
            }
        }
        titleView.setText(ad.getHeadline());
        descView.setText(ad.getBody());
        // Bound after the optional icon view, so that view is part of the registration when
        // present.
        view.setNativeAd(ad);
        holder.callback.onAdResult(true, null, view);
        return view;
    }

    /**
     * The content ad's logo fills the icon slot, registered with setLogoView rather than
     * setIconView, and only when both the logo and its drawable exist.
     */
    static NativeAdView createLockContentView(AdmobNativeAd holder, NativeContentAd ad) {
        NativeContentAdView view = (NativeContentAdView) LayoutInflater.from(AppLockApplication.getContext())
                .inflate(R.layout.admob_lock_content, null);
        ImageView bannerView = view.findViewById(R.id.admob_lock_banner_iv);
        ImageView iconView = view.findViewById(R.id.admob_lock_icon_iv);
        TextView titleView = view.findViewById(R.id.admob_lock_title_tv);
        TextView descView = view.findViewById(R.id.admob_lock_desc_tv);
        View actionView = view.findViewById(R.id.admob_lock_action);
        view.setImageView(bannerView);
        view.setHeadlineView(titleView);
        view.setBodyView(descView);
        view.setCallToActionView(actionView);
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            bannerView.setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logo = ad.getLogo();
        if (logo != null) {
            Drawable drawable = logo.getDrawable();
            if (drawable != null) {
                view.setLogoView(iconView);
                iconView.setImageDrawable(drawable);
            }
        }
        titleView.setText(ad.getHeadline());
        descView.setText(ad.getBody());
        view.setNativeAd(ad);
        holder.callback.onAdResult(true, null, view);
        return view;
    }

    /**
     * Makes the same video-or-image choice as the charge install view; the outer actionView takes
     * clicks while actionTextView carries the call-to-action text.
     */
    static NativeAdView createOptInstallView(AdmobNativeAd holder, NativeAppInstallAd ad) {
        NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater.from(AppLockApplication.getContext())
                .inflate(R.layout.admob_opt_install, null);
        VideoController videoController = ad.getVideoController();
        ImageView bannerView = view.findViewById(R.id.admob_opt_banner_iv);
        MediaView mediaView = view.findViewById(R.id.admob_opt_media);
        TextView titleView = view.findViewById(R.id.admob_opt_title_tv);
        TextView summaryView = view.findViewById(R.id.admob_opt_mummary_tv);
        TextView actionTextView = view.findViewById(R.id.admob_opt_contentad_action);
        View actionView = view.findViewById(R.id.admob_opt_action);
        view.setHeadlineView(titleView);
        view.setBodyView(summaryView);
        view.setCallToActionView(actionView);
        if (videoController.hasVideoContent()) {
            view.setMediaView(mediaView);
            bannerView.setVisibility(View.GONE);
        } else {
            view.setImageView(bannerView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = ad.getImages();
            if (images.size() > 0) {
                ((ImageView) view.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }
        titleView.setText(ad.getHeadline());
        summaryView.setText(ad.getBody());
        actionTextView.setText(ad.getCallToAction());
        view.setNativeAd(ad);
        holder.callback.onAdResult(true, null, view);
        return view;
    }

    /**
     * Mirrors createOptInstallView without the video branch, so the banner image view is always
     * registered.
     */
    static NativeAdView createOptContentView(AdmobNativeAd holder, NativeContentAd ad) {
        NativeContentAdView view = (NativeContentAdView) LayoutInflater.from(AppLockApplication.getContext())
                .inflate(R.layout.admob_opt_content, null);
        ImageView bannerView = view.findViewById(R.id.admob_opt_banner_iv);
        TextView titleView = view.findViewById(R.id.admob_opt_title_tv);
        TextView summaryView = view.findViewById(R.id.admob_opt_mummary_tv);
        TextView actionTextView = view.findViewById(R.id.admob_opt_contentad_action);
        View actionView = view.findViewById(R.id.admob_opt_action);
        view.setImageView(bannerView);
        view.setHeadlineView(titleView);
        view.setBodyView(summaryView);
        view.setCallToActionView(actionView);
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            bannerView.setImageDrawable(images.get(0).getDrawable());
        }
        titleView.setText(ad.getHeadline());
        summaryView.setText(ad.getBody());
        actionTextView.setText(ad.getCallToAction());
        view.setNativeAd(ad);
        holder.callback.onAdResult(true, null, view);
        return view;
    }

    @Override
    protected final Object getAdUnitId(AdPlacement adPlacement) {
        return adUnitIds.get(adPlacement);
    }

    public AdmobNativeAd(AdPlacement placement) {
        super(placement);
    }

    @Override
    protected final void loadAd() {
        // Intruder and boost banners are never loaded by this class; this check comes before the
        // loading flag, so they never set it.
        if (placement == AdPlacement.INTRUDER_BANNER || placement == AdPlacement.BOOST_BANNER) {
            return;
        }
        if (loading) {
            return;
        }
        // Set before the loader is built, so a second call while waiting returns at once until
        // resetLoading clears it.
        loading = true;

        // adUnitId is an inherited field cast to String here; each of the three listeners gets
        // this holder.
        AdLoader.Builder builder = new AdLoader.Builder(AppLockApplication.getContext(), (String) adUnitId);
        builder.withAdListener(new AdMobLoadListener(this));
        builder.forContentAd(new AdMobContentListener(this));
        builder.forAppInstallAd(new AdMobInstallListener(this));
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setImageOrientation(0)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();
        // One request covers both registered formats; whichever kind is served reaches its
        // matching listener.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Left empty; views are built by the create methods and delivered through the callback
     * instead.
     */
    @Override
    protected final void bindView(View adView) {
    }

    @Override
    public final void destroy() {
        // The base class is destroyed first. For an install ad with video bound to an install
        // view, the media view is unregistered and the ad re-bound before the ad itself is
        // destroyed. Content ads are destroyed directly.
        super.destroy();
        // Only the two ad kinds the loader requests are handled; any other value just falls
        // through to the nulling, so a repeated destroy skips this block.
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd install = (NativeAppInstallAd) nativeAd;
            if (install.getVideoController().hasVideoContent() && adView instanceof NativeAppInstallAdView) {
                NativeAppInstallAdView installView = (NativeAppInstallAdView) adView;
                installView.setMediaView(null);
                installView.setNativeAd(install);
            }
            install.destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAd content = (NativeContentAd) nativeAd;
            content.destroy();
        }
        nativeAd = null;
        adView = null;
    }

    @Override
    protected final void onVisibilityChanged(boolean visible) {
    }

}
