// Stand-in for the ad service's error type, as the listener's callbacks name it.
package com.facebook.ads;

public class c_2 {
}
