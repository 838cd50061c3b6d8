/*
 * Shows a list of maps in a single-line list layout, with each row's text being the String stored
 * under one configured key. The constructor hands the same list to ArrayAdapter and keeps a
 * reference to it, so setDataList refills that shared list in place and then notifies observers.
 * getView delegates to createViewFromResource, which inflates lazily, reuses recycled views and
 * treats the row as a TextView.
 */
package com.daldalia.mapp.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArrayMapAdapter extends ArrayAdapter<Map> {
	private static final Logger logger = LoggerFactory.getLogger(ArrayMapAdapter.class);

	private LayoutInflater inflater = null;
	/**
	 * Only ever 0 here, so createViewFromResource always casts the whole row view to TextView.
	 */
	private int mFieldId = 0;
	private List<Map> dataList = null;

	// spinner display item key name
	private String keyNameForDisplay;

    public ArrayMapAdapter(Context context, List<Map> objects, String keyNameForDisplay) {
		super(context, android.R.layout.simple_list_item_1, objects);
		this.dataList = objects;
		this.keyNameForDisplay = keyNameForDisplay;
	}

	public List<Map> getDataList() {
		return dataList;
	}

	public void setDataList(List<Map> dataList) {
		// Clears and refills the list given to the constructor rather than swapping the reference,
		// so ArrayAdapter keeps reading the same list object.
		this.dataList.clear();
		this.dataList.addAll(dataList);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.createViewFromResource(position, convertView, parent,
				android.R.layout.simple_list_item_1);

	}

	private View createViewFromResource(int position, View recyclableView,
                                        ViewGroup parent, int resource) {
		View view;
		TextView text;

		// The inflater is fetched once, on the first row, and cached for later rows.
		if (inflater == null) {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (recyclableView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = recyclableView;
		}

		try {
			if (mFieldId == 0) {
				// If no custom field is assigned, assume the whole resource is a
				// TextView
				text = (TextView) view;
			} else {
				// Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(mFieldId);
			}
		} catch (ClassCastException e) {
			logger.debug("You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView",
					e);
		}

        // The value under keyNameForDisplay is cast to String, so a non-String value throws
        // ClassCastException and a missing key yields null text.
        text.setText((String) (getItem(position)).get(this.keyNameForDisplay));

		return view;
	}
}
