/*
 * Runs a memory-boost screen that spins a fan animation and then reveals a result card with either
 * a native ad or an empty-state header, plus a freed-memory message. onCreate sets up the layout
 * and requests a native ad for the boost banner placement when that placement is enabled. The
 * static helpers take the activity as an argument and read and write its package-private fields:
 * startBoostAnimation drives the fan, loadAdImages fetches the ad icon and banner, and showResult
 * builds the card. showResult shows the ad only if nativeAdData and iconBitmap are both already
 * set when it runs; otherwise it falls back to the empty state. An interstitial is preloaded on
 * each resume and tried first when back is pressed.
 */
package com.syrania.applock.boost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.applock.MainHandler;
import com.syrania.applock.ad.AdConfigManager;
import com.syrania.applock.ad.AdManager;
import com.syrania.applock.ad.AdPlacement;
import com.syrania.applock.ad.InterstitialAdManager;
import com.syrania.applock.ad.AdInfo;
import com.syrania.applock.sdk.EventLogger;
import com.syrania.applock.sdk.BaseActivity;
import com.syrania.applock.util.BlurUtils;
import com.syrania.applock.util.DisplayUtils;
import com.syrania.imageloader.DisplayOptions;
import com.syrania.imageloader.DisplayOptionsBuilder;
import com.syrania.imageloader.ImageLoader;
import com.syrania.imageloader.assist.ImageSize;
import com.syrania.imageloader.assist.RoundedDrawable;
import com.syrania.lock.R;

public class BoostActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BoostActivity.class.getSimpleName();
    /**
     * Obtained in onCreate through BoostMemoryInfo.getInstance; the memory figures in showResult
     * come from static BoostMemoryInfo calls instead.
     */
    BoostMemoryInfo memoryInfo;

    View rotateRootView;
    View fanView;

    View maskView;
    /**
     * Cleanable memory reused by showResult; a value of zero or less makes showResult query
     * BoostMemoryInfo again.
     */
    long cachedMemory;
    boolean adShown;

    /**
     * Static, so it is shared by every instance in the process: a second boost within 30 seconds,
     * even from a new activity, shows the "best" texts instead of a freed amount.
     */
    static long lastCleanTime;

    /**
     * Square target size taken from ad_icon_size in onCreate and used only for the icon load; the
     * banner is loaded without a target size.
     */
    ImageSize imageSize;

    AdInfo nativeAdData;
    ViewGroup nativeAdContainer;
    View adStubView;
    View adContentLayout;
    ImageView cloudView;
    ImageView adIconView;
    TextView adTitleView;
    TextView adDescView;
    TextView installButton;
    View facebookFlagView;

    DisplayOptions bannerDisplayOptions;
    /**
     * When still null at showResult time, the banner slot is filled with a blurred crop of
     * iconBitmap instead.
     */
    Bitmap bannerBitmap;
    ImageView bannerView;
    View bannerContainer;

    DisplayOptions iconDisplayOptions;
    Bitmap iconBitmap;

    View adHeaderLayout;
    TextView titleView;
    TextView summaryView;

    Runnable boostRunnable;

    public BoostActivity() {
        // Built in the constructor so the runnable holds this instance from the start.
        boostRunnable = new BoostRunnable(this);
    }

    static boolean setAdShown(BoostActivity activity, boolean shown) {
        activity.adShown = true;
        return true;
    }

    /**
     * The scale chain lasts 200 + 300 + 3234 + 199 = 3933 ms, and the rotation chain lasts 320 +
     * 3613 = 3933 ms, so both finish together. The mask fade-in ends earlier, at 2600 ms.
     */
    static void startBoostAnimation(BoostActivity activity) {
        // the rotating root pops in, breathes while boosting and shrinks away
        PropertyValuesHolder popInX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.2F);
        PropertyValuesHolder popInY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.2F);
        Animator popIn = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRootView, popInX, popInY);
        popIn.setInterpolator(new DecelerateInterpolator());
        popIn.setDuration(200L);
        PropertyValuesHolder settleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2F, 0.97F);
        PropertyValuesHolder settleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2F, 0.97F);
        Animator settle = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRootView, settleX, settleY);
        settle.setDuration(300L);
        PropertyValuesHolder growX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.97F, 1.1F);
        PropertyValuesHolder growY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.97F, 1.1F);
        Animator grow = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRootView, growX, growY);
        grow.setInterpolator(new AccelerateInterpolator());
        grow.setDuration(3234L);
        PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1F, 0.0F);
        PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1F, 0.0F);
        Animator shrink = ObjectAnimator.ofPropertyValuesHolder(activity.rotateRootView, shrinkX, shrinkY);
        shrink.setInterpolator(new DecelerateInterpolator());
        shrink.setDuration(199L);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playSequentially(popIn, settle, grow, shrink);

        // the fan and its mask spin up, then keep spinning
        AnimatorSet rotateSet = new AnimatorSet();
        Animator[] rotateSteps = new Animator[2];
        // 1800 degrees is five whole turns, so the next step can restart from 0 without a visible
        // jump; the same holder drives both the fan and the mask so they stay aligned.
        PropertyValuesHolder spinUp = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0F, 1800.0F);
        Animator fanSpinUp = ObjectAnimator.ofPropertyValuesHolder(activity.fanView, spinUp);
        fanSpinUp.setDuration(320L);
        fanSpinUp.setInterpolator(new AccelerateInterpolator(1.2F));
        Animator maskSpinUp = ObjectAnimator.ofPropertyValuesHolder(activity.maskView, spinUp);
        maskSpinUp.setDuration(320L);
        maskSpinUp.setInterpolator(new AccelerateInterpolator(1.2F));
        AnimatorSet spinUpSet = new AnimatorSet();
        spinUpSet.playTogether(fanSpinUp, maskSpinUp);
        rotateSteps[0] = spinUpSet;
        // 7920 degrees is 22 whole turns over 3613 ms, a steady pace after the accelerating
        // spin-up.
        PropertyValuesHolder spin = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0F, 7920.0F);
        Animator fanSpin = ObjectAnimator.ofPropertyValuesHolder(activity.fanView, spin);
        fanSpin.setDuration(3613L);
        fanSpin.setInterpolator(new LinearInterpolator());
        Animator maskSpin = ObjectAnimator.ofPropertyValuesHolder(activity.maskView, spin);
        maskSpin.setDuration(3613L);
        maskSpin.setInterpolator(new LinearInterpolator());
        AnimatorSet spinSet = new AnimatorSet();
        spinSet.playTogether(fanSpin, maskSpin);
        rotateSteps[1] = spinSet;
        rotateSet.playSequentially(rotateSteps);

        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F, 1.0F);
        Animator maskFadeIn = ObjectAnimator.ofPropertyValuesHolder(activity.maskView, fadeIn);
        maskFadeIn.setInterpolator(new LinearInterpolator());
        maskFadeIn.setDuration(2600L);

        AnimatorSet boostSet = new AnimatorSet();
        boostSet.playTogether(scaleSet, rotateSet, maskFadeIn);
        boostSet.addListener(new BoostAnimListener(activity));
        // The finished set is handed to a runnable posted 300 ms later on the main handler rather
        // than being started here.
        MainHandler.getInstance().postDelayed(new StartAnimRunnable(activity, boostSet), 300L);
    }

    /**
     * Does nothing while no ad data is set. Each set of display options is built once and then
     * reused on later calls; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    static void loadAdImages(BoostActivity activity) {
        if (activity.nativeAdData != null) {
            String iconUrl = activity.nativeAdData.getIcon();
            if (activity.iconDisplayOptions == null) {
                activity.iconDisplayOptions = new DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
            }
            ImageLoader.getInstance().loadImage(iconUrl, activity.imageSize, activity.iconDisplayOptions,
                    new IconLoadListener(activity));
            String bannerUrl = activity.nativeAdData.getCreative();
            if (activity.bannerDisplayOptions == null) {
                activity.bannerDisplayOptions = new DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
            }
            ImageLoader.getInstance().loadImage(bannerUrl, activity.bannerDisplayOptions, new BannerLoadListener(activity));
        }
    }

    static void showResult(BoostActivity activity) {
        // The stub can be inflated only once, so the views are looked up on the first call only
        // and are reused on later calls; the lock keeps two calls from both inflating it.
        synchronized (activity) {
            if (activity.adStubView == null) {
                activity.adStubView = ((ViewStub) activity.findViewById(R.id.speedad_stub)).inflate();
                // Kept invisible here; the pop-in animation at the end of this method brings the
                // card in from scale 0.
                activity.adStubView.setVisibility(View.INVISIBLE);
                activity.nativeAdContainer = activity.adStubView.findViewById(R.id.speed_native_container);
                activity.adContentLayout = activity.adStubView.findViewById(R.id.ad_content_ll);
                activity.adHeaderLayout = activity.adStubView.findViewById(R.id.speed_ad_header_rl);
                activity.titleView = activity.adStubView.findViewById(R.id.speed_title);
                activity.summaryView = activity.adStubView.findViewById(R.id.speed_summary);
                // Looked up on the activity rather than on the stub, so the close button is found
                // wherever it sits in the view tree.
                activity.findViewById(R.id.speed_close_iv).setOnClickListener(activity);
                activity.adIconView = activity.adStubView.findViewById(R.id.speed_ad_icon_iv);
                activity.bannerView = activity.adStubView.findViewById(R.id.speed_banner_iv);
                activity.bannerContainer = activity.adStubView.findViewById(R.id.speed_banner_fl);
                activity.adTitleView = activity.adStubView.findViewById(R.id.speed_ad_title_tv);
                activity.adDescView = activity.adStubView.findViewById(R.id.speed_ad_desc);
                activity.facebookFlagView = activity.adStubView.findViewById(R.id.facebook_flag_iv);
                activity.installButton = activity.adStubView.findViewById(R.id.speed_ad_install_btn);
                activity.cloudView = activity.adStubView.findViewById(R.id.speed_cloud_iv);
            }
        }
        // Both the ad data and the icon bitmap are needed; ad data with no loaded icon leads to
        // the empty state.
        if (activity.nativeAdData != null && activity.iconBitmap != null) {
            String title = activity.nativeAdData.getName();
            String body = activity.nativeAdData.getDescription();
            if (title != null && body != null) {
                // the shorter text is used as the title
                if (title.length() > body.length()) {
                    activity.adTitleView.setText(body);
                    activity.adDescView.setText(title);
                } else {
                    activity.adTitleView.setText(title);
                    activity.adDescView.setText(body);
                }
            }
            activity.installButton.setText(activity.nativeAdData.getCallToAction());
            activity.adIconView.setImageDrawable(
                    new RoundedDrawable(activity.iconBitmap, DisplayUtils.dpToPx(activity, 7.0F), 0));
            if (activity.bannerBitmap != null) {
                activity.bannerView.setImageBitmap(activity.bannerBitmap);
            } else {
                activity.blurBanner(activity.iconBitmap);
            }
            activity.facebookFlagView.setVisibility(View.INVISIBLE);
            activity.bannerContainer.setVisibility(View.VISIBLE);
            activity.adContentLayout.setVisibility(View.VISIBLE);
            AdManager.getInstance().showAd(AdPlacement.BOOST_BANNER, activity.adContentLayout);
            EventLogger.logEvent(activity, "adclick", "boost_show");
        } else {
            activity.nativeAdContainer.setVisibility(View.GONE);
            activity.bannerContainer.setVisibility(View.GONE);
            activity.adContentLayout.setVisibility(View.GONE);
            activity.cloudView.setVisibility(View.GONE);
            activity.adHeaderLayout.setBackgroundResource(R.drawable.ic_empty_ad_cloud);
            // The empty header is shown now, and a follow-up runnable is queued 2 seconds later.
            MainHandler.getInstance().postDelayed(new EmptyAdRunnable(activity), 2000L);
        }
        CharSequence title;
        CharSequence summary;
        // the freed amount is only reported if the last boost was more than 30 seconds ago
        if (SystemClock.elapsedRealtime() - lastCleanTime > 30000L) {
            if (activity.cachedMemory <= 0L) {
                activity.cachedMemory = BoostMemoryInfo.getCleanableMemory();
            }
            // Memory is counted in steps of 30 per total before the int cast. For example, 400 MB
            // cleanable out of 4000 MB gives 400 * 30 / 4000 = 3, shown as "3%". The cap of 30
            // only applies when the cleanable amount exceeds the total.
            int percent = (int) (activity.cachedMemory * 30L / BoostMemoryInfo.getTotalMemory());
            title = Html.fromHtml(activity.getString(R.string.pstep_clean_title, (percent > 30 ? 30 : percent) + "%"));
            summary = Html.fromHtml(activity.getString(R.string.pstep_clean_summary,
                    BoostMemoryInfo.formatSize(activity.cachedMemory)));
            // Set only on this branch, so repeated calls within the window keep the original
            // timestamp rather than extending it.
            lastCleanTime = SystemClock.elapsedRealtime();
        } else {
            title = activity.getString(R.string.boost_best_title);
            summary = activity.getString(R.string.boost_best_desc);
        }
        activity.titleView.setText(title);
        activity.summaryView.setText(summary);
        PropertyValuesHolder popInX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.1F);
        PropertyValuesHolder popInY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.1F);
        // The card grows to 110% in 250 ms, then settles back to 100% in 166 ms.
        ObjectAnimator popIn = ObjectAnimator.ofPropertyValuesHolder(activity.adStubView, popInX, popInY);
        popIn.setDuration(250L);
        PropertyValuesHolder settleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1F, 1.0F);
        PropertyValuesHolder settleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1F, 1.0F);
        ObjectAnimator settle = ObjectAnimator.ofPropertyValuesHolder(activity.adStubView, settleX, settleY);
        settle.setDuration(166L);
        AnimatorSet showSet = new AnimatorSet();
        showSet.playSequentially(popIn, settle);
        showSet.addListener(new AdShowAnimListener(activity));
        showSet.start();
    }

    /*-
     * @see com.syrania.applock.sdk.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedup);

        memoryInfo = BoostMemoryInfo.getInstance(this);
        rotateRootView = findViewById(R.id.speed_rotate_root);
        fanView = findViewById(R.id.speed_fan);
        maskView = findViewById(R.id.speed_mask_iv);

        ViewGroup rootView = (ViewGroup) rotateRootView.getParent();
        rootView.setBackgroundResource(R.color.pstep_bg);

        // Further setup waits for the first layout pass of the rotating root, when view sizes are
        // known.
        rotateRootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        int w = getResources().getDimensionPixelSize(R.dimen.ad_icon_size);
        this.imageSize = new ImageSize(w, w);

        // Without this config flag no ad is requested, so showResult takes the empty-state branch
        // unless ad data is set elsewhere.
        if (AdConfigManager.isEnabled(AdPlacement.BOOST_BANNER)) {
            AdManager.getInstance().requestAd(AdPlacement.BOOST_BANNER, new AdLoadListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preloading on every resume gives the back press an interstitial ready to show.
        InterstitialAdManager.getInstance(getApplication()).preload();
    }

    @Override
    public void onBackPressed() {
        // The activity closes through the normal back handling only when no interstitial could be
        // shown.
        boolean success = InterstitialAdManager.getInstance(getApplication()).tryShow();
        if (!success)
            super.onBackPressed();
    }

    // crops the centre of the image to a 3:5 ratio, darkens and blurs it as banner
    final void blurBanner(Bitmap source) {
        Drawable bDrawable = new BitmapDrawable(getResources(), source);
        // For example, a 200x200 icon gives bH = 180 and bW = 108. An icon with no intrinsic size
        // reports -1, which gives bH = 0, and the guard below skips drawing.
        int bH = bDrawable.getIntrinsicHeight() * 9 / 10;
        int bW = bH * 3 / 5;
        if (bH > 0 && bW > 0) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(bW, bH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // White underneath means transparent icon pixels come out white rather than black.
                canvas.drawColor(Color.WHITE);
                // The drawable keeps its full intrinsic size but is shifted so its centre lands in
                // the middle of the bitmap. For a 200x200 icon the bounds are (-46, -10, 154,
                // 190), so the canvas cuts off 46 px on each side and 10 px at the top and bottom.
                bDrawable.setBounds(-(bDrawable.getIntrinsicWidth() - bW) / 2,
                        -(bDrawable.getIntrinsicHeight() - bH) / 2,
                        bW + (bDrawable.getIntrinsicWidth() - bW) / 2,
                        bH + (bDrawable.getIntrinsicHeight() - bH) / 2);
                bDrawable.draw(canvas);

                // Alpha 70 out of 255 lays black over the crop at about 27% strength before
                // blurring.
                canvas.drawColor(Color.argb(70, 0, 0, 0));
                int blurHardness = 8;
                Bitmap blurredBitmap = BlurUtils.blur(bitmap, blurHardness, true);
                bannerView.setImageBitmap(blurredBitmap);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Passing zero for both animations turns off the activity transition when the screen is
        // left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the ad for this placement when the screen is destroyed, whether or not it was ever
        // shown.
        AdManager.getInstance().releaseAd(AdPlacement.BOOST_BANNER);
    }

    @Override
    public void onClick(View view) {
        // Both the close button and the install button end the activity the same way.
        if (view.getId() == R.id.speed_close_iv) {
            finish();
        } else if (view.getId() == R.id.speed_ad_install_btn) {
            finish();
        }
    }
}
