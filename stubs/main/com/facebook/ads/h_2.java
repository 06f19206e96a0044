// Stand-in for the ad service's interstitial ad: it serves no ad. Only the members that
// MainActivity's loadAd, showAd and destroyAd call.
package com.facebook.ads;

import android.content.Context;

public class h_2 {
    public h_2(Context context, String placementId) {
    }

    /** Takes the listener; no ad ever loads, so none of its callbacks is called. */
    public void a(j_2 listener) {
    }

    /** Asks for an ad; none is served. */
    public void a() {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Releases the ad; there is none. */
    public void c() {
    }
}
