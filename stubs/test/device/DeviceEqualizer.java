// Device stand-in: the band level range that a phone's Equalizer reports and that Robolectric's
// shadow leaves at [0, 0]. Everything else stays Robolectric's ShadowEqualizer. Registered for
// every test in robolectric.properties.
package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    /** In millibels: -15 dB to +15 dB. */
    @Implementation
    protected short[] getBandLevelRange() {
        return new short[]{-1500, 1500};
    }
}
