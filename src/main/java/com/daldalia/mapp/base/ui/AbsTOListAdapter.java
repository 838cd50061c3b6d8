package com.daldalia.mapp.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of transfer objects; subclasses draw the rows, by default a row shows
 * the item's text.
 */
public class AbsTOListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> dataList;

	public AbsTOListAdapter(Context context, List<T> dataList) {
		this.context = context;
		this.dataList = dataList == null ? new ArrayList<T>() : dataList;
	}

	public Context getContext() {
		return context;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList == null ? new ArrayList<T>() : dataList;
	}

	public void removeAll() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public void removeAll(Collection<T> items) {
		dataList.removeAll(items);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
