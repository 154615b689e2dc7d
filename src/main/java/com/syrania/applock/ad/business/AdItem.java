package com.syrania.applock.ad.business;

/**
 * A house default ad (types 0 to 7) or a server ad (type 3) for the banners' default view.
 */
public final class AdItem {

    public final int type;
    public final String name;
    public final String packageName;
    public final int iconRes;
    public AdAction action;
    public String title;
    public String description;
    /** The banner image of a server ad; house ads show iconRes instead. */
    public String imageUrl;

    public AdItem(int type, String name, String packageName, int iconRes) {
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    @Override
    public String toString() {
        return "AdItem{type=" + type + ", name=" + name + ", packageName=" + packageName + "}";
    }
}
