/*
 * Tests the mixer screen under Robolectric: loading decks by drag and drop, play and pause, the
 * progress and volume bars, the crossfader, equalizer bands, sample pads, scratch discs,
 * microphone recording, menu actions on the track list, and releasing media when the screen goes
 * away. Before each test, every media source is given a 3000 ms duration, and asset sources are
 * told apart by their offset in the packaged file, so asset(name) can be compared with the data
 * source a player received. Visible MainActivity fields are read directly, and the private effect
 * fields are read by reflection. Tests that need stored tracks get them from
 * mixerWithStoredTracks, which picks files through FileBrowserTest's helpers.
 */
package com.weltalin.app2019.djmusicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The bundled tracks the list shows, in this order, whenever no tracks are stored.
     */
    private static final List<String> SAMPLES = Arrays.asList("track1.ogg", "track2.ogg");

    @Before
    public void hostKnowsTheMedia() {
        // Each source lasts 3000 ms with no preparation delay; the progress bar's max of 3000 and
        // a deck finishing within 3500 ms both rely on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // An asset's descriptor is the resource apk's; its offset tells the assets apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
    }

    static DataSource asset(String name) throws IOException {
        // Builds the same "offset N" key the transform gives the player, from the asset's start
        // offset, so the two DataSources compare equal; try-with-resources closes the descriptor.
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
            return DataSource.toDataSource("offset " + afd.getStartOffset());
        }
    }

    /** What the list's rows show: as many as the list itself was told of. */
    static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Counts from the list and builds every row fresh from the adapter with no recycled view,
        // casting it to TextView.
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            titles.add(row.getText().toString());
        }
        return titles;
    }

    /** The host delivering the drop of a dragged track. */
    static void drop(View target, String path) {
        // The clip's plain text is the dragged path; DRAG_STARTED carries only the clip
        // description, and the DROP that follows carries the clip itself.
        ClipData clip = ClipData.newPlainText("item", path);
        target.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, 0f, 0f, 0f, 0f, 0,
                null, clip.getDescription(), null, null, null, false));
        target.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, null,
                clip.getDescription(), clip, null, null, false));
        // Lets the work started by the drop run before the caller checks the deck.
        Screens.idle();
    }

    /** A deck's equalizer or visualizer: the host keeps no list of effects on this SDK. */
    static Object effect(MainActivity mixer, String field) throws ReflectiveOperationException {
        // Used with leftEqualizer, rightEqualizer, leftVisualizer and rightVisualizer.
        Field effect = MainActivity.class.getDeclaredField(field);
        effect.setAccessible(true);
        return effect.get(mixer);
    }

    static void menu(MainActivity mixer, int item) {
        // Opens the newmenu dialog and clicks an item by index; as used below, 0 clears, 1 sorts
        // by title, 2 saves a playlist and 3 opens one.
        mixer.findViewById(R.id.newmenu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Screens.idle();
    }

    @Test
    public void opensWithBothDecksAndListsTheBundledTracks() throws Exception {
        ActivityController<MainActivity> controller = Screens.mixer();
        MainActivity mixer = controller.get();
        // The first child of each deck's waveform layout must be a WaveformView.
        for (int layout : new int[]{R.id.l1, R.id.l2}) {
            ViewGroup waveform = mixer.findViewById(layout);
            assertTrue(waveform.getChildAt(0) instanceof MainActivity.WaveformView);
        }
        assertTrue(((Equalizer) effect(mixer, "leftEqualizer")).getEnabled());
        assertTrue(((Equalizer) effect(mixer, "rightEqualizer")).getEnabled());
        assertEquals("Drag Here", mixer.leftTrackName.getText().toString());
        assertEquals("Drag Here", mixer.rightTrackName.getText().toString());
        assertEquals(SAMPLES, rows(mixer.playlistView));

        // Back from another screen with still no stored tracks.
        controller.pause().resume();
        // Pausing and resuming with nothing stored still lists just the samples.
        assertEquals(SAMPLES, rows(mixer.playlistView));
    }

    @Test
    public void eachPadPlaysItsSampleAndRestartsWhenPressedAgain() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        // Pads pair with players by index; the first six are left. The asset is
        // music/<side>padN.ogg with N = i % 6 + 1, so i = 7 expects music/rightpad2.ogg.
        int[] pads = {R.id.lbutton1, R.id.lbutton2, R.id.lbutton3, R.id.lbutton4, R.id.lbutton5, R.id.lbutton6,
                R.id.rbutton1, R.id.rbutton2, R.id.rbutton3, R.id.rbutton4, R.id.rbutton5, R.id.rbutton6};
        MediaPlayer[] players = {mixer.leftPad1Player, mixer.leftPad2Player, mixer.leftPad3Player,
                mixer.leftPad4Player, mixer.leftPad5Player, mixer.leftPad6Player, mixer.rightPad1Player,
                mixer.rightPad2Player, mixer.rightPad3Player, mixer.rightPad4Player, mixer.rightPad5Player,
                mixer.rightPad6Player};
        for (int i = 0; i < pads.length; i++) {
            mixer.findViewById(pads[i]).performClick();
            Screens.idle();
            assertTrue(players[i].isPlaying());
            String side = i < 6 ? "left" : "right";
            assertEquals(asset("music/" + side + "pad" + (i % 6 + 1) + ".ogg"), shadowOf(players[i]).getDataSource());
        }

        // After 200 ms the first pad has played to 200, and pressing it again restarts it from 0
        // while it keeps playing.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(200, mixer.leftPad1Player.getCurrentPosition());
        mixer.findViewById(R.id.lbutton1).performClick();
        Screens.idle();
        assertTrue(mixer.leftPad1Player.isPlaying());
        assertEquals(0, mixer.leftPad1Player.getCurrentPosition());
    }

    @Test
    public void tappingADiscPlaysItsScratch() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        // righgtdjround is the right disc's id as the layout spells it.
        mixer.findViewById(R.id.leftdjround).performClick();
        mixer.findViewById(R.id.righgtdjround).performClick();
        Screens.idle();
        assertTrue(mixer.scratchLeftPlayer.isPlaying());
        assertEquals(asset("music/Scratch_Left.ogg"), shadowOf(mixer.scratchLeftPlayer).getDataSource());
        assertTrue(mixer.scratchRightPlayer.isPlaying());
        assertEquals(asset("music/Scratch_Right.ogg"), shadowOf(mixer.scratchRightPlayer).getDataSource());
    }

    @Test
    public void droppingATrackLoadsItAndAPlayingDeckAsksFirst() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        ListView list = mixer.playlistView;
        // A long click on the first row starts a drag, and dropping that row's path on leftlayer
        // shows its title, plays it, and reads the asset under sample/.
        assertTrue(list.getChildAt(0).performLongClick());
        drop(mixer.findViewById(R.id.leftlayer), ((PlaylistItem) list.getItemAtPosition(0)).path);
        assertEquals("track1.ogg", mixer.leftTrackName.getText().toString());
        assertTrue(mixer.leftPlayer.isPlaying());
        assertEquals(asset("sample/track1.ogg"), shadowOf(mixer.leftPlayer).getDataSource());

        // A bare bundled name works as a dropped path too, and is read from sample/track2.ogg.
        drop(mixer.findViewById(R.id.rightlayer), "track2.ogg");
        assertEquals("track2.ogg", mixer.rightTrackName.getText().toString());
        assertEquals(asset("sample/track2.ogg"), shadowOf(mixer.rightPlayer).getDataSource());

        // The list itself is a drop area of the left deck, which is playing now.
        drop(list, "track2.ogg");
        // The left deck is playing, so the drop asks first: negative keeps track1 loaded, and
        // positive loads track2 and plays it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to stop current track?", shadowOf(ask).getTitle());
        Screens.press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("track1.ogg", mixer.leftTrackName.getText().toString());
        assertEquals(asset("sample/track1.ogg"), shadowOf(mixer.leftPlayer).getDataSource());

        drop(list, "track2.ogg");
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("track2.ogg", mixer.leftTrackName.getText().toString());
        assertTrue(mixer.leftPlayer.isPlaying());
        assertEquals(asset("sample/track2.ogg"), shadowOf(mixer.leftPlayer).getDataSource());
    }

    @Test
    public void playPausePausesAndResumesAndAnEmptyDeckShowsTheHint() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        drop(mixer.findViewById(R.id.leftlayer), "track1.ogg");
        // While the deck plays its disc is animated; pause clears the animation, and play sets it
        // again.
        assertNotNull(mixer.leftDiscView.getAnimation());

        mixer.findViewById(R.id.leftpalypause).performClick();
        assertFalse(mixer.leftPlayer.isPlaying());
        assertNull(mixer.leftDiscView.getAnimation());

        mixer.findViewById(R.id.leftpalypause).performClick();
        Screens.idle();
        assertTrue(mixer.leftPlayer.isPlaying());
        assertNotNull(mixer.leftDiscView.getAnimation());

        // The right deck has nothing loaded, so its play button shows the hint dialog and does not
        // start playback.
        mixer.findViewById(R.id.rightpalypause).performClick();
        assertEquals("Darg-and-drop a track onto the turntable ,then press play",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(mixer.rightPlayer.isPlaying());
    }

    @Test
    public void draggingTheProgressBarSeeksAndTheBarFollowsThePlay() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        drop(mixer.findViewById(R.id.leftlayer), "track1.ogg");
        SeekBar bar = mixer.leftProgressSeek;
        // The bar's max equals the 3000 ms duration set before the test.
        assertEquals(3000, bar.getMax());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        int followed = bar.getProgress();
        // The bar follows playback: it is at least 1000 after one second, and one more second adds
        // exactly 1000.
        assertTrue(followed >= 1000);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(followed + 1000, bar.getProgress());

        // A tap at 40% of the width seeks to somewhere between the start and the current position,
        // and the player's position then equals the bar's progress.
        Screens.tap(bar, bar.getWidth() * 0.4f, bar.getHeight() / 2f);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < followed + 1000);
        assertEquals(bar.getProgress(), mixer.leftPlayer.getCurrentPosition());

        // Back to the very start of the track, on either deck.
        Screens.tap(bar, 0, bar.getHeight() / 2f);
        assertEquals(0, mixer.leftPlayer.getCurrentPosition());
        drop(mixer.findViewById(R.id.rightlayer), "track2.ogg");
        // The right deck plays for a second first, so its return to 0 after the tap is a real
        // seek.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Screens.tap(mixer.rightProgressSeek, 0, mixer.rightProgressSeek.getHeight() / 2f);
        assertEquals(0, mixer.rightPlayer.getCurrentPosition());
    }

    @Test
    public void theVerticalBarsSetEachDecksVolume() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        VerticalSeekBar left = mixer.leftVolumeSeek;
        VerticalSeekBar right = mixer.rightVolumeSeek;

        // VerticalSeekBar maps the bottom to 0 and the top to max, so taps one pixel inside each
        // end give volumes near 0 and 1; the 0.05 tolerance covers not landing exactly on the
        // ends.
        Screens.tap(left, left.getWidth() / 2f, left.getHeight() - 1);
        assertEquals(0f, shadowOf(mixer.leftPlayer).getLeftVolume(), 0.05f);
        Screens.tap(left, left.getWidth() / 2f, 1);
        assertEquals(1f, shadowOf(mixer.leftPlayer).getLeftVolume(), 0.05f);

        // Half way up the right bar gives the right deck 0.5, while the left stays at 1, so each
        // bar sets only its own deck.
        Screens.tap(right, right.getWidth() / 2f, right.getHeight() / 2f);
        assertEquals(0.5f, shadowOf(mixer.rightPlayer).getRightVolume(), 0.05f);
        assertEquals(1f, shadowOf(mixer.leftPlayer).getLeftVolume(), 0.05f);
    }

    @Test
    public void theCrossfaderSplitsTheVolumeBetweenTheDecks() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        // Progress 30 splits into 0.7 for the left deck and 0.3 for the right, the two always
        // summing to 1 in this check.
        mixer.mixVolumeSeek.setProgress(30);
        assertEquals(0.7f, shadowOf(mixer.leftPlayer).getLeftVolume(), 0.001f);
        assertEquals(0.3f, shadowOf(mixer.rightPlayer).getRightVolume(), 0.001f);
    }

    @Test
    public void equalizerBarsSetTheirOwnBandLevel() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        SeekBar[] bars = {mixer.leftEqLowSeek, mixer.leftEqMediumSeek, mixer.leftEqHighSeek,
                mixer.rightEqLowSeek, mixer.rightEqMediumSeek, mixer.rightEqHighSeek};
        for (int i = 0; i < bars.length; i++) {
            Equalizer equalizer = (Equalizer) effect(mixer, i < 3 ? "leftEqualizer" : "rightEqualizer");
            assertEquals(3000, bars[i].getMax());
            // The expected level is the progress minus 1500: i = 1 sets 1400 and expects band 1 at
            // -100, and i = 3 sets 2200 and expects the right deck's band 0 at 700.
            bars[i].setProgress(1000 + 400 * i);
            // Low, medium and high are the bands 0, 1 and 2.
            assertEquals(-500 + 400 * i, equalizer.getBandLevel((short) (i % 3)));
        }
        // The right deck's bars did not touch the left equalizer, whose band 0 still holds the
        // -500 set first.
        assertEquals(-500, ((Equalizer) effect(mixer, "leftEqualizer")).getBandLevel((short) 0));
    }

    @Test
    public void recordsTheMicrophoneIntoTheAppsFolder() throws Exception {
        // The recording goes under external storage, so storage is mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity mixer = Screens.mixer().get();
        View start = mixer.findViewById(R.id.start);

        // Without a microphone nothing records.
        start.performClick();
        assertFalse(mixer.recording);

        Context app = RuntimeEnvironment.getApplication();
        // Once the microphone feature is declared, start records from the default source into the
        // "DJ Music Mixer" folder, in a file named with fourteen digits and .ogg.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        start.performClick();
        assertEquals("recording stated", ShadowToast.getTextOfLatestToast());
        ShadowMediaRecorder recorder = shadowOf(mixer.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.DEFAULT, recorder.getAudioSource());
        File folder = new File(Environment.getExternalStorageDirectory(), "DJ Music Mixer");
        assertTrue(folder.isDirectory());
        assertTrue(recorder.getOutputPath().matches(folder.getAbsolutePath() + "/\\d{14}\\.ogg"));

        // A second start while recording only shows a toast.
        start.performClick();
        assertEquals("recording  is already stated", ShadowToast.getTextOfLatestToast());

        // Stopping shows the saved toast, clears recording and releases the recorder.
        mixer.findViewById(R.id.pause).performClick();
        assertEquals("music file saved in SD card  ", ShadowToast.getTextOfLatestToast());
        assertFalse(mixer.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void aFinishedDeckResetsToDragHere() throws Exception {
        MainActivity mixer = Screens.mixer().get();
        drop(mixer.findViewById(R.id.leftlayer), "track1.ogg");
        // 3500 ms passes the 3000 ms end, so on completion the deck shows "Drag Here" again,
        // clears leftPlaying and stops the disc.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("Drag Here", mixer.leftTrackName.getText().toString());
        assertFalse(mixer.leftPlaying);
        assertNull(mixer.leftDiscView.getAnimation());
    }

    @Test
    public void backAsksBeforeStoppingAndReleasesThePlayers() throws Exception {
        ActivityController<MainActivity> controller = Screens.mixer();
        MainActivity mixer = controller.get();
        drop(mixer.findViewById(R.id.leftlayer), "track1.ogg");
        // Back asks "Stop DJ Music Mixer?", and negative leaves the mixer running.
        mixer.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop DJ Music Mixer?", shadowOf(ask).getTitle());
        Screens.press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(mixer.isFinishing());

        mixer.onBackPressed();
        // A released player throws on use, as a device's does.
        shadowOf(mixer.leftPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Positive finishes the mixer and releases the players, checked on the left deck and on
        // the last pad.
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(mixer.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mixer.leftPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mixer.rightPad6Player).getState());
        // The deck's progress task, still posted, finds its player released.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Driving the lifecycle to destroy after the players were released must not throw.
        controller.pause().stop().destroy();
    }

    @Test
    public void aMixerThatGoesAwayReleasesItsPlayersEffectsAndRecorder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ActivityController<MainActivity> controller = Screens.mixer();
        MainActivity mixer = controller.get();
        // A recording is started so recreate has a live recorder to release.
        mixer.findViewById(R.id.start).performClick();

        // recreate destroys this instance, whose recorder, players, visualizers and equalizers
        // must all be released; a released effect throws IllegalStateException from getEnabled.
        controller.recreate();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mixer.recorder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mixer.rightPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mixer.scratchLeftPlayer).getState());
        for (String side : new String[]{"left", "right"}) {
            Visualizer visualizer = (Visualizer) effect(mixer, side + "Visualizer");
            assertThrows(IllegalStateException.class, visualizer::getEnabled);
            Equalizer equalizer = (Equalizer) effect(mixer, side + "Equalizer");
            assertThrows(IllegalStateException.class, equalizer::getEnabled);
        }
        // controller.get() now returns the new instance, which lists the samples again.
        assertEquals(SAMPLES, rows(controller.get().playlistView));
    }

    /** Picks the named files of external storage in the file browser and comes back. */
    static MainActivity mixerWithStoredTracks(String... names) throws Exception {
        // The mixer is paused as if left for the browser, each file is picked there, the browser
        // is finished, and the mixer is resumed, which is when it must list the stored tracks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : names) {
            FileBrowserTest.file(Environment.getExternalStorageDirectory(), name);
        }
        ActivityController<MainActivity> controller = Screens.mixer();
        controller.pause();
        Activity_FileBrowser browser = FileBrowserTest.browser(controller.get());
        for (String name : names) {
            FileBrowserTest.pick(browser, name);
        }
        browser.finish();
        return controller.resume().get();
    }

    @Test
    public void tracksPickedInTheFileBrowserAreListedOnReturn() throws Exception {
        MainActivity mixer = mixerWithStoredTracks("song.mp3");
        assertEquals(Arrays.asList("song.mp3"), rows(mixer.playlistView));
        // A mixer opened afterwards lists the track too, because it is stored.
        assertEquals(Arrays.asList("song.mp3"), rows(Screens.mixer().get().playlistView));
    }

    @Test
    public void aStoredTrackPlaysFromItsFileAndResumesInPlace() throws Exception {
        MainActivity mixer = mixerWithStoredTracks("song.mp3");
        // A stored item's path is a file path, and the deck's data source is the Uri parsed from
        // it.
        String path = ((PlaylistItem) mixer.playlistView.getItemAtPosition(0)).path;
        drop(mixer.findViewById(R.id.rightlayer), path);
        assertTrue(mixer.rightPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(mixer, Uri.parse(path)), shadowOf(mixer.rightPlayer).getDataSource());

        // After 500 ms, pause then play resumes from the paused position instead of the start.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        mixer.findViewById(R.id.rightpalypause).performClick();
        int paused = mixer.rightPlayer.getCurrentPosition();
        mixer.findViewById(R.id.rightpalypause).performClick();
        assertTrue(mixer.rightPlayer.isPlaying());
        assertTrue(paused >= 500 && mixer.rightPlayer.getCurrentPosition() >= paused);
        assertNotNull(mixer.rightDiscView.getAnimation());
    }

    @Test
    public void menuClearsSortsSavesAndOpensPlaylists() throws Exception {
        MainActivity mixer = mixerWithStoredTracks("b.mp3", "A.ogg");
        // Stored tracks are listed in pick order; sorting by title ignores case, putting A.ogg
        // before b.mp3.
        assertEquals(Arrays.asList("b.mp3", "A.ogg"), rows(mixer.playlistView));
        menu(mixer, 1);
        assertEquals(Arrays.asList("A.ogg", "b.mp3"), rows(mixer.playlistView));

        // Saves the sorted list under " Set " and then under an empty name; the picker later must
        // offer only "Set", so the padded name comes back trimmed and the empty name is absent.
        for (String name : new String[]{" Set ", ""}) {
            menu(mixer, 2);
            AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(save).getView()).setText(name);
            Screens.press(save, AlertDialog.BUTTON_POSITIVE);
        }

        // Clearing brings the list back to the samples, both here and in a mixer opened
        // afterwards.
        menu(mixer, 0);
        assertEquals(SAMPLES, rows(mixer.playlistView));
        MainActivity reopened = Screens.mixer().get();
        assertEquals(SAMPLES, rows(reopened.playlistView));

        menu(reopened, 3);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 offers the saved names, and choosing Set lists its tracks in the order they were
        // saved.
        assertEquals(Arrays.asList("Set"), Arrays.asList(shadowOf(picker).getItems()));
        shadowOf(picker).clickOnItem(0);
        assertEquals(Arrays.asList("A.ogg", "b.mp3"), rows(reopened.playlistView));
    }
}
