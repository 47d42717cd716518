// Stand-in for Facebook Audience Network's AdSettings: with no ad server there is nobody to tell
// about test devices.
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
