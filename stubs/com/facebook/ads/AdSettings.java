// Stand-in for Facebook Audience Network's AdSettings: only remembers the test device hashes.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static synchronized void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static synchronized boolean isTestDevice(String deviceIdHash) {
        return testDevices.contains(deviceIdHash);
    }
}
