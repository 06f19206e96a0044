// Device stand-in: the audio capabilities that a phone's Visualizer reports and that Robolectric's
// shadow leaves empty (no capture size range, a max capture rate of 0). Everything else stays
// Robolectric's ShadowVisualizer. Registered for every test in robolectric.properties.
package device;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class DeviceVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    /** In millihertz: 20 captures a second. */
    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
