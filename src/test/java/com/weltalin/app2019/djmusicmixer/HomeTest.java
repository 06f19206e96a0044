/*
 * Tests the Home launcher screen: its title, the runtime permission request and its result toasts,
 * the rate dialog, the share chooser, reaching the mixer, and the confirmation on back.
 * Permissions are granted on the Robolectric application before launch, because the request is
 * checked as soon as Home has started. Each test launches through Screens and reads started
 * intents, dialogs and toasts from Robolectric shadows.
 */
package com.weltalin.app2019.djmusicmixer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The order Home must request them in, compared as a whole array, and the order the result
     * arrays below follow.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_EXTERNAL_STORAGE};

    @Test
    public void launcherOpensHomeWithTheAppName() throws Exception {
        Home home = Screens.launch().get();
        TextView title = home.findViewById(R.id.txtJudul);
        // The println only reports to the test output; the assertion is what checks the title.
        System.out.println("Started " + home.getLocalClassName() + ", title: " + title.getText());
        assertEquals("DJ Music Mixer", title.getText().toString());
    }

    @Test
    public void asksForAllThreePermissionsWhenOneIsMissing() throws Exception {
        // Only RECORD_AUDIO is left ungranted, yet all three must be requested, with request code
        // 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Home home = Screens.launch().get();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // A single denial among the three results gives the "Permission Denied." toast, while
        // three grants give "Permission Granted.".
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, denied, granted});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted, granted});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForNothingWhenAllAreGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With all three granted beforehand no request is made, so the shadow records none.
        assertNull(shadowOf(Screens.launch().get()).getLastRequestedPermission());
    }

    @Test
    public void rateNowOpensTheListingAndTheOtherButtonsDismiss() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Home home = Screens.launch().get();
        // Both the positive and the negative button only dismiss the dialog, and the check after
        // the loop shows that neither started an activity.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            home.findViewById(R.id.btnrate).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            Screens.press(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.btnrate).performClick();
        // Only the neutral button opens the store listing, as an ACTION_VIEW intent.
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent listing = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleapp"), listing.getData());
    }

    @Test
    public void shareOffersTheLinkThroughAChooser() throws Exception {
        Home home = Screens.launch().get();
        home.findViewById(R.id.btnshare).performClick();
        // Share wraps an ACTION_SEND text intent in a chooser titled "Share link!", and only the
        // prefix of the shared text is checked, not the app id after it.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("The Best Dj Mixer, simple and cool!", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void playOpensTheMixer() throws Exception {
        // The mixer reached through Screens.mixer must show its playlist view.
        assertTrue(Screens.mixer().get().findViewById(R.id.playlist).isShown());
    }

    @Test
    public void backAsksBeforeShuttingDown() throws Exception {
        Home home = Screens.launch().get();
        // Back opens a confirmation instead of finishing: negative keeps Home running, and
        // positive finishes it.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to shut down the app?", shadowOf(dialog).getTitle());
        Screens.press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
