// Stand-in for Google Analytics' HitBuilders: a hit is a map of parameters, "&t" being its type.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Key of the hit type parameter. */
    public static final String HIT_TYPE = "&t";

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}
