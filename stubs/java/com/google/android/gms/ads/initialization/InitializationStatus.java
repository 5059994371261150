package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's initialization status (the ad service is not rebuilt).
 */
public class InitializationStatus {
}
