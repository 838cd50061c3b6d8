/*
 * Exposes a Map as adapter rows, using either its values or its keys as items and showing each as
 * text in a single-TextView layout, simple_spinner_item unless another resource is given. Each
 * position lookup converts values() or keySet() to an array, so row order follows the map's
 * iteration order and every lookup takes time linear in the map size.
 */
package com.daldalia.mapp.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseMapAdapter<K, V> extends BaseAdapter {
    private static final Logger logger = LoggerFactory.getLogger(BaseMapAdapter.class);

    protected Map<K, V> map;
    protected Context context;
    private boolean valueAsItem = true;
    protected int resourceId;

    public BaseMapAdapter(Context context, Map<K, V> map) {
        this.context = context;
        this.map = map;
        this.resourceId = android.R.layout.simple_spinner_item;
    }

    public BaseMapAdapter(Context context, Map<K, V> map, int resourceId) {
        this.context = context;
        this.map = map;
        this.resourceId = resourceId;
    }

    public BaseMapAdapter(Context context, Map<K, V> map, boolean valueAsItem,
                          int resourceId) {
        this.context = context;
        this.map = map;
        this.valueAsItem = valueAsItem;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null map gives zero rows.
        return this.map == null ? 0 : this.map.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.map == null) {
            return null;
        }
        if (valueAsItem) {
            // A position outside the map's size throws ArrayIndexOutOfBoundsException here.
            return map.values().toArray()[position];
        } else {
            return map.keySet().toArray()[position];
        }
    }

    public Object getItemKey(int position) {
        if (this.map == null) {
            return null;
        } else {
            // Unlike getItem, this always reads keys and returns null for an out-of-range
            // position.
            try {
                return map.keySet().toArray()[position];
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v= view;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resourceId, parent, false);
        }

        // Lookup view for data population
        TextView text = null;
        try {
            // The layout's root must itself be a TextView, since no child lookup is done.
            text = (TextView) v;

        } catch (ClassCastException e) {
            logger.debug("You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView",
                    e);
        }

        Object item = getItem(position);
        // CharSequence items are set as they are; any other item goes through toString, which
        // throws NullPointerException for a null map value.
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }
        return v;
    }

}
