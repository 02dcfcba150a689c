package com.galnovan.length.measurement.ad;

/**
 * Empty marker event that AdActivity and AdFragment subscribe to in order to learn that an
 * interstitial ad has closed.
 */
public class AdCloseEvent {
}
