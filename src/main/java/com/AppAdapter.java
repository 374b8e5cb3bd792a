/*
 * Feeds a ListView from a list of StringQuad: getCount and getItem read the list directly, and
 * getView inflates app_item only when it is given no recycled row, then binds the icon, name and
 * tap on every call.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneza.dpplayer.R;

import java.util.ArrayList;

/**
 * The rows of the app list: each app's icon (first) and name (second); a tap opens its link
 * (fourth).
 */
public class AppAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StringQuad> apps;

    /**
     * Keeps the caller's list itself, not a copy, so each count or bind sees the list as it is at
     * that moment.
     */
    public AppAdapter(Context context, ArrayList<StringQuad> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        }
        final StringQuad app = apps.get(position);
        ImageLoader.with(context)
                .load(app.getFirst())
                .placeholder(R.drawable.placeholder)
                .into((ImageView) convertView.findViewById(R.id.app_icon));
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getSecond());
        // A new listener is set on every bind, so a recycled row opens the link of its current
        // app, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getFourth())));
            }
        });
        return convertView;
    }
}
