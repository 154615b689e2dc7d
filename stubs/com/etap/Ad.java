// Stand-in for the Etap ad SDK: one native ad as a test hands it to EtapLib.putAd.
package com.etap;

import android.view.View;

import java.util.List;
import java.util.Map;

public class Ad {

    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";
    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";

    private final String name;
    private final String description;
    private final String icon;
    private final Map<String, List<String>> creatives;
    View registeredView;

    public Ad(String name, String description, String icon, Map<String, List<String>> creatives) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getCreatives(String size) {
        return creatives == null ? null : creatives.get(size);
    }

    /** The real SDK tracks impressions and clicks on this view; the stand-in only keeps it. */
    public void registerView(View view) {
        registeredView = view;
    }

    public View getRegisteredView() {
        return registeredView;
    }
}
