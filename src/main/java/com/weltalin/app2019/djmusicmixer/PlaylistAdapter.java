package com.weltalin.app2019.djmusicmixer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the track lists: each row is the given layout with the track's title in musicname.
 */
public class PlaylistAdapter extends ArrayAdapter<PlaylistItem> {

    public PlaylistAdapter(Context context, int layout, ArrayList<PlaylistItem> items) {
        super(context, layout, R.id.musicname, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.musicname)).setText(getItem(position).title);
        return row;
    }
}
