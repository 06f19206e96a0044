// Stand-in for the ad service's listener type: the stand-in serves no ad, so it calls none of
// the listener's callbacks.
package com.facebook.ads;

public interface j_2 {
}
