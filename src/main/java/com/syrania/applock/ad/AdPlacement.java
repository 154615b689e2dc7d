package com.syrania.applock.ad;

/**
 * The app's ad slots; toString gives the slot's code on the ad server.
 */
public enum AdPlacement {
    CHARGE_BANNER("aal1"),
    LOCK_BANNER("aal2"),
    OPT_BANNER("aal3"),
    INTRUDER_BANNER("aal4"),
    BOOST_BANNER("aal5");

    private final String code;

    AdPlacement(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
