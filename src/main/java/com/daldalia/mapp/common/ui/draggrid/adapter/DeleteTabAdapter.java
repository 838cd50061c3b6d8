/*
 * A list adapter that inflates a fresh layout_apps_item view for each position and sets its label
 * to the bean's name from otherAppList. getCount returns 0 for a null list, and getItem returns
 * null when the list is null or empty. The list is kept by reference, so the caller changes it and
 * then calls notifyDataSetChanged.
 */
package com.daldalia.mapp.common.ui.draggrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;

import java.util.List;

public class DeleteTabAdapter extends BaseAdapter {

	List<TabSortBean> otherAppList;
	Context context;
	private TextView tvAppsName;
	String module;

	public DeleteTabAdapter(Context context, List<TabSortBean> otherAppList, String module) {
		this.context = context;
		this.otherAppList = otherAppList;
		this.module = module;
	}

	@Override
	public int getCount() {
		if (null == otherAppList) {
			return 0;
		} else {
			return otherAppList.size();
		}
	}

	@Override
	public TabSortBean getItem(int position) {
		if (otherAppList == null || otherAppList.size() == 0) {
			return null;
		}
		return otherAppList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view is inflated for every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_apps_item, null);
		tvAppsName = view.findViewById(R.id.tvAppsName);
		TabSortBean tabSortBean = getItem(position);
		tvAppsName.setText(tabSortBean.getName());
		return view;
	}
}
