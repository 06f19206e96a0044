/*
 * Tests the file browser screen under Robolectric against mounted external storage, making real
 * files and folders on disk before the screen opens so that its listing shows them. Each test
 * opens the mixer, reaches the browser through the mixer's addnew control, and drives the listing
 * by clicking rows found by their text. It then checks the rows, their left icons and the
 * current-directory label. Picks are checked in the browser's own playlist and again in a second
 * browser opened later from the same mixer, which shows they were stored. MainActivityTest reuses
 * the static helpers file, browser, pick and label.
 */
package com.weltalin.app2019.djmusicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    private File root;

    @Before
    public void mountStorage() {
        // Mounting before each test gives a storage root the screen can list, and the root is kept
        // so each test can build files under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    static File file(File folder, String name) throws Exception {
        // Missing parent folders are made first, so a file can be placed in a folder that does not
        // exist yet.
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        // createNewFile is false when the file already exists, so each name can be made only once
        // per test.
        assertTrue(file.createNewFile());
        return file;
    }

    static Activity_FileBrowser browser(MainActivity mixer) {
        // Opens the browser from the given mixer by way of its addnew control and returns the
        // started browser.
        return Screens.open(mixer, R.id.addnew, Activity_FileBrowser.class).get();
    }

    /** Clicks the row of the listing that shows name. */
    static void pick(Activity_FileBrowser browser, String name) {
        ListView files = browser.findViewById(R.id.fileListView);
        // Rows are matched by the adapter item's toString, which is the text the listing shows;
        // the same i is passed as both position and id.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i).toString().equals(name)) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
                return;
            }
        }
        // With no matching row the test fails here instead of silently clicking nothing.
        throw new AssertionError(name + " is not listed");
    }

    static String label(Activity_FileBrowser browser) {
        // For example, the label reads "Current directory: /" at the filesystem root.
        return ((TextView) browser.findViewById(R.id.currentDirectoryTextView)).getText().toString();
    }

    private static int icon(ListView list, int position) {
        // Returns the drawable resource the row's left compound drawable was created from, or 0
        // for a row with no left icon, such as the "Directory is empty" row.
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        Drawable left = row.getCompoundDrawables()[0];
        return left == null ? 0 : shadowOf(left).getCreatedFromResId();
    }

    @Test
    public void opensAtTheStorageRootWithTheEntriesSortedAndTheirIcons() throws Exception {
        // Created in the order beta, Alpha, gamma, so the expected order cannot come from creation
        // order.
        file(root, "beta.mp3");
        new File(root, "Alpha").mkdir();
        file(root, "gamma.txt");
        Activity_FileBrowser browser = browser(Screens.mixer().get());

        ListView files = browser.findViewById(R.id.fileListView);
        assertEquals(Arrays.asList("Alpha", "beta.mp3", "gamma.txt"), MainActivityTest.rows(files));
        assertEquals(R.drawable.folder_icon, icon(files, 0));
        assertEquals(R.drawable.file_icon, icon(files, 1));
        // The label is the root's absolute path with a slash appended.
        assertEquals("Current directory: " + root.getAbsolutePath() + "/", label(browser));
        // Nothing has been picked yet, so the browser's playlist starts empty.
        assertEquals(Collections.emptyList(), MainActivityTest.rows((ListView) browser.findViewById(R.id.playlist)));
    }

    @Test
    public void aFolderThatReadsAsReadableButCannotBeListedShowsAsEmpty() throws Exception {
        // The system answers no listing for it, as for a file in the folder's place.
        assertTrue(root.delete());
        // The root folder is replaced by a plain file of the same name, so the browser's starting
        // path is no longer a folder and only the placeholder row is listed.
        file(root.getParentFile(), root.getName());
        Activity_FileBrowser browser = browser(Screens.mixer().get());
        ListView files = browser.findViewById(R.id.fileListView);
        assertEquals(Arrays.asList("Directory is empty"), MainActivityTest.rows(files));
    }

    @Test
    public void entersFoldersAndGoesUpToTheRoot() throws Exception {
        // file's mkdirs creates Alpha along with the file inside it.
        file(new File(root, "Alpha"), "inner.ogg");
        new File(root, "Empty").mkdir();
        Activity_FileBrowser browser = browser(Screens.mixer().get());
        ListView files = browser.findViewById(R.id.fileListView);

        pick(browser, "Alpha");
        // Entering a folder appends its name and a slash to the label.
        assertEquals("Current directory: " + root.getAbsolutePath() + "/Alpha/", label(browser));
        assertEquals(Arrays.asList("inner.ogg"), MainActivityTest.rows(files));

        browser.findViewById(R.id.upDirectoryButton).performClick();
        assertEquals("Current directory: " + root.getAbsolutePath() + "/", label(browser));
        pick(browser, "Empty");
        assertEquals(Arrays.asList("Directory is empty"), MainActivityTest.rows(files));
        // The placeholder row has no left icon, so icon gives 0.
        assertEquals(0, icon(files, 0));
        // Clicking the placeholder row neither enters anything nor changes the listing.
        pick(browser, "Directory is empty");
        assertEquals(Arrays.asList("Directory is empty"), MainActivityTest.rows(files));

        // Climbs until the up button turns disabled, which the test expects to happen only at the
        // filesystem root.
        while (browser.findViewById(R.id.upDirectoryButton).isEnabled()) {
            browser.findViewById(R.id.upDirectoryButton).performClick();
        }
        assertEquals("Current directory: /", label(browser));
    }

    @Test
    public void pickingAnAudioFileAddsItToThePlaylistAndTheStore() throws Exception {
        // Upper and lower case extensions are mixed, and four.wav is picked too but left out of
        // the expected list.
        for (String name : new String[]{"one.mp3", "TWO.MP3", "three.ogg", "four.wav"}) {
            file(root, name);
        }
        MainActivity mixer = Screens.mixer().get();
        Activity_FileBrowser browser = browser(mixer);
        for (String name : new String[]{"one.mp3", "TWO.MP3", "three.ogg", "four.wav"}) {
            pick(browser, name);
        }
        List<String> picked = Arrays.asList("one.mp3", "TWO.MP3", "three.ogg");
        assertEquals(picked, MainActivityTest.rows((ListView) browser.findViewById(R.id.playlist)));
        // A new browser opened from the same mixer shows the same three, so the picks were stored
        // and not only shown.
        assertEquals(picked, MainActivityTest.rows((ListView) browser(mixer).findViewById(R.id.playlist)));
    }

    @Test
    public void menuClearsTheStoreOrSortsTheList() throws Exception {
        file(root, "b.mp3");
        file(root, "a.ogg");
        MainActivity mixer = Screens.mixer().get();
        Activity_FileBrowser browser = browser(mixer);
        pick(browser, "b.mp3");
        pick(browser, "a.ogg");
        ListView playlist = browser.findViewById(R.id.playlist);

        browser.findViewById(R.id.popup).performClick();
        // The popup's second item sorts by title, so b.mp3, picked first, now follows a.ogg.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("a.ogg", "b.mp3"), MainActivityTest.rows(playlist));

        browser.findViewById(R.id.popup).performClick();
        // The first item clears the list, and a later browser also shows nothing, so the store was
        // emptied as well.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(MainActivityTest.rows(playlist).isEmpty());
        assertTrue(MainActivityTest.rows((ListView) browser(mixer).findViewById(R.id.playlist)).isEmpty());
    }
}
