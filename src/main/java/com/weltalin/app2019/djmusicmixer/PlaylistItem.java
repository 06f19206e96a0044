package com.weltalin.app2019.djmusicmixer;

/**
 * One track of a list: the name shown in the row and the path a deck loads (a file path, or an
 * asset name under "sample/" for the bundled tracks).
 */
public class PlaylistItem {
    public String title;
    public String path;
}
