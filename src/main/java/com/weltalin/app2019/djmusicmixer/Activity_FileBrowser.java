/*
 * Shows a browsable list of storage directories and lets the user add .mp3 and .ogg files to a
 * playlist shown beside it. onCreate picks a start directory, splits its path into pathSegments,
 * fills entries and binds that list to the file view. Each later move into a folder or up one
 * level changes currentDirectory and pathSegments together, refills entries in place and refreshes
 * the adapter and the label. Picked tracks go both into the tracks list behind the playlist view
 * and into playlistStore, and the popup menu can clear them or reload them from the store.
 */
package com.weltalin.app2019.djmusicmixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Activity_FileBrowser extends Activity {

    /**
     * Static, so it is shared by all instances. FileNameFilter drops unreadable names only while
     * this is 2, which onCreate sets before the first listing.
     */
    private static int filterMode = -1;

    /**
     * Built at field initialization with this activity passed in, before onCreate runs.
     */
    PlaylistStore playlistStore = new PlaylistStore(this);
    ArrayAdapter<FileEntry> fileAdapter;
    ImageView popupButton;
    private String selectedName;
    private boolean isEmptyDirectory = false;
    PlaylistAdapter playlistAdapter;
    ListView playlistView;
    /**
     * The same list object is handed to fileAdapter, so it is only cleared and refilled, never
     * reassigned. Each refill is followed by notifyDataSetChanged.
     */
    private List<FileEntry> entries = new ArrayList<FileEntry>();

    ArrayList<PlaylistItem> tracks = new ArrayList<PlaylistItem>();

    private File currentDirectory = null;

    /**
     * The path split on "/", so an absolute path starts with an empty segment:
     * "/storage/emulated/0" gives "", "storage", "emulated", "0". Every navigation step keeps this
     * in step with currentDirectory.
     */
    ArrayList<String> pathSegments = new ArrayList<String>();


    public static long getFreeSpace(String path) {
        StatFs stat = new StatFs(path);
        // Both factors are widened to long before multiplying, because 1,000,000 blocks of 4096
        // bytes is 4,096,000,000, which would overflow an int.
        return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }

    public static boolean isStorageMounted(Context context) {
        String state = Environment.getExternalStorageState();
        return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    private class NameComparator implements Comparator {
        public int compareNames(FileEntry fe1, FileEntry fe2) {
            // Lowercases both names so that ordering ignores case; for example, "beat.mp3" sorts
            // before "Drums".
            return fe1.name.toLowerCase().compareTo(fe2.name.toLowerCase());
        }

        public int compare(Object arg0, Object arg1) {
            return compareNames((FileEntry) arg0, (FileEntry) arg1);
        }
    }

    private void initCurrentDirectory() {
        // Keeps a directory that is already set. Otherwise it uses external storage when that is
        // mounted and falls back to the parent of the app cache directory.
        if (currentDirectory == null){
            if (isStorageMounted(Activity_FileBrowser.this)){
                currentDirectory = Environment.getExternalStorageDirectory();
                Log.e("path",currentDirectory.getAbsolutePath());
            }
            else {
                currentDirectory = getCacheDir().getParentFile();
                Log.e("path1",currentDirectory.getAbsolutePath());
            }
        }
    }


    private void buildPathSegments() {
        pathSegments.clear();
        // break the current absolute path into segments
        for (String segment : currentDirectory.getAbsolutePath().split("/")) {
            pathSegments.add(segment);
        }
    }

    private void setupUpButton() {
        ImageView upDirButton = findViewById(R.id.upDirectoryButton);
        upDirButton.setOnClickListener(new UpDirectoryListener());
    }



    /**
     * Pops the last segment and cuts the path just before its last occurrence. With
     * "/storage/emulated/0" and last segment "0", lastIndexOf gives 18, and the new path is
     * "/storage/emulated/", which File normalizes to "/storage/emulated". This must not run with
     * pathSegments empty, since remove(size - 1) would throw; updateDirectoryLabel disables the up
     * button in that case.
     */
    private void goUpDirectory() {
        // get reference to current directory
        // drill down to the parent's file path in a string
        // and instantiate it as File object
        currentDirectory = new File(currentDirectory.toString().substring(0,
                currentDirectory.toString().lastIndexOf(pathSegments.remove(pathSegments.size() - 1))));

        // clear the file list for a new one
        entries.clear();
    }

    class UpDirectoryListener implements View.OnClickListener {
        public void onClick(View v) {
            Log.d("F_PATH", "onclick for upDirButton");
            // Order matters: the directory and segments change first, then entries are reloaded,
            // the adapter is told, and the label is rebuilt from the shortened pathSegments.
            goUpDirectory();
            loadDirectoryEntries();
            fileAdapter.notifyDataSetChanged();
            updateDirectoryLabel();
        }
    }

    private void updateDirectoryLabel() {
        String dirString = "";
        // Rejoins the segments, each followed by a slash. The leading empty segment restores the
        // root slash, so the example path becomes "/storage/emulated/0/".
        for (int j = 0; j < pathSegments.size(); j++) {
            dirString += pathSegments.get(j) + "/";
        }
        // disable the up button if we are at root
        if (pathSegments.size() == 0) {
            ImageView upDirButton = findViewById(R.id.upDirectoryButton);
            upDirButton.setEnabled(false);
            dirString = "/";
        } else {
            ImageView upDirButton = findViewById(R.id.upDirectoryButton);
            upDirButton.setEnabled(true);
        }

        // StatFs is queried on the joined path; a zero result is only logged and changes nothing
        // on screen.
        long freeSpace = getFreeSpace(dirString);
        if (freeSpace == 0) {
            Log.d("F_PATH", "NO FREE SPACE");
        }

        TextView currDirLabel = findViewById(R.id.currentDirectoryTextView);
        currDirLabel.setText("Current directory: " + dirString);
    }

    private void setupFileList() {
        ListView fileListView = findViewById(R.id.fileListView);
        // fileAdapter must already exist; onCreate calls createFileAdapter before this.
        fileListView.setAdapter(this.fileAdapter);
        fileListView.setOnItemClickListener(new ItemClickListener());
    }


    class FileNameFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            File testFile = new File(dir, name);
            boolean readable = testFile.canRead();
            // In any mode other than 2, every name passes. In mode 2, only names that canRead
            // reports as readable are listed.
            if (filterMode != 2) {
                return true;
            }
            Log.e("select", testFile.isFile() ? "file" : "not file");
            return readable;
        }
    }

    /**
     * Rebuilds entries from currentDirectory. mkdirs runs first, so a missing path may be created;
     * a SecurityException is only logged. If the directory still cannot be read, entries is left
     * empty; one that reads as readable but gives no listing shows as empty.
     */
    private void loadDirectoryEntries() {

        try {
            currentDirectory.mkdirs();
        } catch (SecurityException e) {
            Log.e("F_PATH", "unable to write on the sd card ");
        }


        entries.clear();
        if (currentDirectory.exists() && currentDirectory.canRead()) {

            String[] fileList = currentDirectory.list(new FileNameFilter());
            int listLen = fileList == null ? 0 : fileList.length;
            File listFile;
            isEmptyDirectory = false;

            // entries was just cleared and fileList is walked in order, so add(i, fe) appends at
            // the end each time.
            for (int i = 0; i < listLen; i++) {
                listFile = new File(currentDirectory, fileList[i]);
                Log.d("F_PATH", "File:" + fileList[i] + " readable:" + listFile.canRead());
                // Non-directories keep the file icon; directories get the normal or the light
                // folder icon depending on readability.
                int graphic = R.drawable.file_icon;
                boolean readable = listFile.canRead();
                if (listFile.isDirectory()) {
                    graphic = readable ? R.drawable.folder_icon : R.drawable.folder_icon_light;
                }

                FileEntry fe = new FileEntry(fileList[i], graphic, readable);
                entries.add(i, fe);

            }
            if (entries.size() == 0) {
                isEmptyDirectory = true;
                // The placeholder has iconRes -1, so getView draws no icon, and isEmptyDirectory
                // makes a tap on it do nothing.
                entries.add(0, new FileEntry("Directory is empty", -1, true));
            }
            // sort the file list
            Collections.sort(this.entries, new NameComparator());
        } else {
            Log.e("F_PATH", "path does not exist or cannot be read");
        }
    }

    /**
     * Only the name and the icon are kept. toString returns the name, which ArrayAdapter shows as
     * the row text.
     */
    private class FileEntry {
        public String name;
        public int iconRes;

        public FileEntry(String filename, Integer icon, boolean readableFile) {
            name = filename;
            iconRes = icon;
        }

        public String toString() {
            return name;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Reads the tapped row from entries, the list behind fileAdapter, so position maps
            // directly to the sorted listing.
            selectedName = entries.get(position).name;
            File sel = new File(currentDirectory + "/" + selectedName);
            Log.d("F_PATH", "Clicked:" + selectedName);

            // Navigate into a directory or pick a file
            if (sel.isDirectory()) {
                // Unreadable directories are ignored. A readable one is pushed onto pathSegments
                // before becoming currentDirectory, which keeps the two in step for goUpDirectory.
                if (sel.canRead()) {
                    // A readable directory, so navigate to it and update
                    // the list of files to match the files in the new directory
                    // also update the pathSegments with the new directory added
                    pathSegments.add(selectedName);
                    currentDirectory = sel;
                    Log.d("F_PATH", "Just reloading the list");
                    loadDirectoryEntries();
                    fileAdapter.notifyDataSetChanged();
                    updateDirectoryLabel();
                    Log.d("F_PATH", currentDirectory.getAbsolutePath());
                }
            } else {
                Log.d("F_PATH", "item clicked");
                // The type test looks at the file name's ending.
                if (!isEmptyDirectory) {
                    String fullfilename = sel.getAbsolutePath();
                    String displayname = "";
                    // displayname keeps only the text after the last slash; for example,
                    // "/sdcard/a/song.mp3" gives "song.mp3".
                    int pos = fullfilename.lastIndexOf("/");
                    if (pos != -1) {
                        displayname = fullfilename.substring(pos + 1);
                    }

                    // The match is case-sensitive: "x.mp3", "x.MP3" and "x.ogg" pass, while
                    // "x.Mp3" or "x.OGG" do not, and other files are skipped without any message.
                    if (fullfilename.endsWith(".mp3") || fullfilename.endsWith(".MP3") || fullfilename.endsWith(".ogg")) {
                        Log.d("F_PATH", "File selected:" + selectedName);
                        PlaylistItem item = new PlaylistItem();
                        item.title = displayname;
                        item.path = sel.getAbsolutePath();
                        // The track goes both to the in-memory list behind playlistView and to
                        // playlistStore, and then the playlist view is refreshed.
                        tracks.add(item);
                        playlistStore.addItem(item);
                        playlistAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void createFileAdapter() {
        fileAdapter =
                new ArrayAdapter<FileEntry>(this, R.layout.playlistitem, R.id.musicname, entries)
                {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        // creates view
                        View row = super.getView(position, convertView, parent);
                        TextView textView = row.findViewById(R.id.musicname);
                        // iconRes -1 is mapped to 0, which means no left drawable; the other three
                        // sides get none either.
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                entries.get(position).iconRes != -1 ?
                                        entries.get(position).iconRes : 0, 0, 0, 0);
                        // Turns off any ellipsizing set by the row layout, so names are not
                        // shortened with dots.
                        textView.setEllipsize(null);
                        return (row);
                    }
                };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String config = null;
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; other orientation values return without logging.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            config = "ORIENTATION_LANDSCAPE";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            config = "ORIENTATION_PORTRAIT";
        } else {
            return;
        }
        Log.d("F_PATH", config);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.sdcardbrowse);
        popupButton = findViewById(R.id.popup);
        popupButton.setOnClickListener(new PopupButtonListener());

        // Must come before loadDirectoryEntries so that the first listing already hides unreadable
        // names.
        Activity_FileBrowser.filterMode = 2;
        initCurrentDirectory();

        // These steps must run in this order: the start directory is needed for the segments and
        // the listing, and the adapter must exist before setupFileList binds it.
        buildPathSegments();
        loadDirectoryEntries();

        createFileAdapter();
        setupUpButton();
        setupFileList();
        updateDirectoryLabel();

        Log.d("F_PATH", currentDirectory.getAbsolutePath());
        playlistView = findViewById(R.id.playlist);
        // The adapter holds the tracks list itself, so adding the stored items afterwards fills
        // the playlist through that shared list.
        playlistAdapter = new PlaylistAdapter(Activity_FileBrowser.this, R.layout.playlistitem,
                tracks);
        this.playlistView.setAdapter(this.playlistAdapter);
        tracks.addAll(playlistStore.loadItems(false));
    }

    class PopupButtonListener implements View.OnClickListener {
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_FileBrowser.this);
            // The position of the tapped item, whose labels come from R.array.setting_Option,
            // becomes which in SettingsDialogListener: 0 clears and 1 reloads.
            builder.setItems(getResources().getStringArray(R.array.setting_Option), new SettingsDialogListener()).create()
                    .show();
        }

        class SettingsDialogListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The store is cleared even when the in-memory list or the adapter is
                        // missing; only clearing the on-screen list depends on them.
                        playlistStore.clearItems();
                        if (tracks != null && playlistAdapter != null) {
                            tracks.clear();
                        } else {
                            return;
                        }
                        break;
                    case 1:
                        if (tracks != null && playlistAdapter != null) {
                            tracks.clear();
                            playlistAdapter.notifyDataSetChanged();
                            // Empties tracks and rebuilds it from playlistStore.loadItems(true),
                            // whereas onCreate uses loadItems(false).
                            Iterator<PlaylistItem> it = playlistStore.loadItems(true).iterator();
                            while (it.hasNext()) {
                                tracks.add(it.next());
                            }
                        } else {
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // Reached only after case 0 or 1, with both the list and the adapter present.
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }
}
