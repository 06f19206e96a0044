package com.weltalin.app2019.djmusicmixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored tracks (picked in the file browser, listed by the mixer) and the named playlists, in
 * SQLite. The constructor only keeps the context; the database opens on first use, so the
 * screens can create this in a field initializer.
 */
public class PlaylistStore extends SQLiteOpenHelper {

    public PlaylistStore(Context context) {
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE playlist_tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " playlist TEXT, title TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a track after those already stored. */
    public void addItem(PlaylistItem item) {
        getWritableDatabase().insert("tracks", null, values(item));
    }

    /** The stored tracks, in the order they were added, or sorted by title. */
    public List<PlaylistItem> getTracks(boolean sortByTitle) {
        return query("tracks", null, null, sortByTitle);
    }

    public List<PlaylistItem> loadItems(boolean sortByTitle) {
        return getTracks(sortByTitle);
    }

    public void clearTracks() {
        getWritableDatabase().delete("tracks", null, null);
    }

    public void clearItems() {
        clearTracks();
    }

    /** Starts a playlist under name; saving again under the same name replaces its tracks. */
    public void createPlaylist(String name) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("playlist_tracks", "playlist = ?", new String[]{name});
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.insertWithOnConflict("playlists", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void addToPlaylist(PlaylistItem item, String name) {
        ContentValues values = values(item);
        values.put("playlist", name);
        getWritableDatabase().insert("playlist_tracks", null, values);
    }

    /** The saved playlists' names, in the order they were first saved. */
    public String[] getPlaylistNames() {
        Cursor cursor = getReadableDatabase().query("playlists", new String[]{"name"}, null, null,
                null, null, "_id");
        try {
            String[] names = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                names[i] = cursor.getString(0);
            }
            return names;
        } finally {
            cursor.close();
        }
    }

    public List<PlaylistItem> getPlaylistTracks(boolean sortByTitle, String name) {
        return query("playlist_tracks", "playlist = ?", new String[]{name}, sortByTitle);
    }

    private static ContentValues values(PlaylistItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title);
        values.put("path", item.path);
        return values;
    }

    private List<PlaylistItem> query(String table, String selection, String[] args,
                                     boolean sortByTitle) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"title", "path"},
                selection, args, null, null, sortByTitle ? "title COLLATE NOCASE, _id" : "_id");
        List<PlaylistItem> items = new ArrayList<PlaylistItem>();
        try {
            while (cursor.moveToNext()) {
                PlaylistItem item = new PlaylistItem();
                item.title = cursor.getString(0);
                item.path = cursor.getString(1);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
