/*
 * Copies an ad's name, description and icon into a plain holder and picks one creative image URL
 * for display.
 */
package com.syrania.applock.ad;

import com.syrania.applock.AppLockApplication;
import com.syrania.applock.util.NetworkUtils;
import com.syrania.lock.R;
import com.etap.Ad;

import java.util.List;

public final class AdInfo {

    protected String name;
    protected String description;
    protected String icon;
    protected String creative;
    protected String callToAction;
    protected int order = 0;

    public AdInfo(Ad ad) {
        name = ad.getName();
        description = ad.getDescription();
        icon = ad.getIcon();

        // Takes the first 1200x627 creative that NetworkUtils.isEmpty does not reject. Only if
        // none qualifies does it search the 320x200 list the same way. If neither list yields one,
        // creative stays null.
        List<String> creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
        if (creatives != null && creatives.size() > 0) {
            for (String creative : creatives) {
                if (NetworkUtils.isEmpty(creative)) {
                    continue;
                }
                this.creative = creative;
                break;
            }
        }
        if (NetworkUtils.isEmpty(this.creative)) {
            creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_320X200);
            if (creatives != null && creatives.size() > 0) {
                for (String creative : creatives) {
                    if (NetworkUtils.isEmpty(creative)) {
                        continue;
                    }
                    this.creative = creative;
                    break;
                }
            }
        }
        // The call-to-action text is always the app's have_a_look string, never one taken from the
        // ad.
        callToAction = AppLockApplication.getContext().getString(R.string.have_a_look);
    }

    public String getName() {
        return name;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreative() {
        return creative;
    }

}
