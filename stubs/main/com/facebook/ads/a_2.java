// Stand-in for the ad service's ad type, as the listener's callbacks name it.
package com.facebook.ads;

public interface a_2 {
}
