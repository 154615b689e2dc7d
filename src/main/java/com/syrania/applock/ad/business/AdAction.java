package com.syrania.applock.ad.business;

/**
 * What a click on a house or server ad does.
 */
public interface AdAction {
    void onClick();
}
