// Stand-in for the Etap ad SDK: the settings handed to EtapLib.init.
package com.etap;

public class EtapAdConfig {

    int adsNum;
    String[] creatives;
    String channel;

    public void setAdsNum(int adsNum) {
        this.adsNum = adsNum;
    }

    public void setCreatives(String... creatives) {
        this.creatives = creatives;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
