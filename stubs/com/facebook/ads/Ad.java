// Stand-in for Facebook Audience Network's Ad: any ad unit (banner, interstitial, native).
package com.facebook.ads;

public interface Ad {
}
