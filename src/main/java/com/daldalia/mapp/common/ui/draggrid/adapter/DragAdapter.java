/*
 * A grid adapter for the user channel list with drag and delete support. exchange moves an item
 * and marks its new cell to be drawn blank once. setIsCancel toggles the cancel icons and tells
 * the DragAdapterInface listener to start or stop edit mode. A cancel tap adds the bean to
 * otherAppList right away and, 50 ms later, removes it from appsList, rewrites both lists through
 * TabSortManage and fires onDeleteItem. Position 0 is fixed: its label is disabled and it never
 * shows a cancel icon.
 */
package com.daldalia.mapp.common.ui.draggrid.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.activity.DragGridActivity;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortManage;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	/**
	 * Both lists are held by reference, so the caller's lists are the ones that change.
	 */
	public List<TabSortBean> otherAppList;
	public List<TabSortBean> appsList;
	private Context context;
	private TextView tvAppsName;
	private ImageView ivCancel;
	private boolean isItemShow = false;
	private boolean isChanged = false;
	private static final String TAG = "DragAdapter";
	boolean isVisible = true;
	/**
	 * Index drawn blank until remove() deletes it; -1 means none.
	 */
	public int remove_position = -1;
	private boolean isCancel = false;
	/**
	 * Target index of the last exchange, drawn blank on the next redraw.
	 */
	private int holdPosition;
	String module;
	DragAdapterInface dragAdapterInface;

	public DragAdapter(Context context, List<TabSortBean> appsList, List<TabSortBean> otherAppList, String module, DragAdapterInface dragAdapterInface) {
		this.context = context;
		this.appsList = appsList;
		this.otherAppList = otherAppList;
		this.module = module;
		this.dragAdapterInface = dragAdapterInface;
	}
	@Override
	public int getCount() {
		if (null == appsList) {
			return 0;
		} else {
			return appsList.size();
		}
	}

	@Override
	public TabSortBean getItem(int position) {
		if (appsList == null || appsList.size() == 0) {
			return null;
		}
		return appsList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.layout_apps_item, null);
		tvAppsName = view.findViewById(R.id.tvAppsName);
		ivCancel = view.findViewById(R.id.ivCancel);

		TabSortBean tabSortBean = getItem(position);
		tvAppsName.setText(tabSortBean.getName());
		if (position == 0) {
			tvAppsName.setEnabled(false);
		}

		tvAppsName.setText(tabSortBean.getName() != null ? tabSortBean.getName() : "");

		if (isCancel) {
			ivCancel.setVisibility(View.VISIBLE);
		} else {
			ivCancel.setVisibility(View.INVISIBLE);
		}
		// Blanks the drop target only once per exchange: isChanged is cleared here, so the
		// following redraw shows the label again.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			tvAppsName.setText("");
			tvAppsName.setSelected(true);
			tvAppsName.setEnabled(true);
			isChanged = false;
			ivCancel.setVisibility(View.GONE);
		}
		if (position == 0) {
			ivCancel.setVisibility(View.GONE);
		}
		// While isVisible is false, the last cell is drawn blank.
		if (!isVisible && (position == -1 + appsList.size())) {
			tvAppsName.setText("");
			tvAppsName.setSelected(true);
			tvAppsName.setEnabled(true);
		}
		if (remove_position == position) {
			tvAppsName.setText("");
		}
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first item cannot be removed.
				if (position != 0) {
					TabSortBean channel = getItem(position);
					otherAppList.add(channel);
					// Handler() binds to the looper of the thread running getView, so the delayed
					// removal runs on that same thread.
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							try {
								// setRemove must run before remove, because remove deletes the
								// index stored in remove_position; the position is the one
								// captured when this view was bound.
								setRemove(position);
								remove();
								saveChannel();
								notifyDataSetChanged();
								// Static flag set on the activity class to record that a delete
								// happened.
								DragGridActivity.isDelete = true;
								dragAdapterInface.onDeleteItem();
							} catch (Exception localException) {
							}
						}
					};
					handler.postDelayed(runnable, 50L);
				}
			}
		});
		return view;
	}

	public void addItem(TabSortBean channel) {
		appsList.add(channel);
		notifyDataSetChanged();
	}

	public void exchange(int startPosition, int endPosition) {
		// For [A,B,C,D,E], moving 1 to 3 inserts B at 4 and removes index 1, giving [A,C,D,B,E].
		// Moving 3 to 1 inserts D at 1 and removes index 4, giving [A,D,B,C,E].
		holdPosition = endPosition;
		TabSortBean movedItem = getItem(startPosition);
		Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
		if (startPosition < endPosition) {
			appsList.add(endPosition + 1, movedItem);
			appsList.remove(startPosition);
		} else {
			appsList.add(endPosition, movedItem);
			appsList.remove(startPosition + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	public List<TabSortBean> getChannnelLst() {
		return appsList;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Needs remove_position to be set by setRemove to a valid index; the value -1 would throw.
		appsList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(List<TabSortBean> tabSortBeans) {
		// Swaps the reference without notifying; the caller must call notifyDataSetChanged.
		appsList = tabSortBeans;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	public void setIsCancel(boolean iscancel) {
		isCancel = iscancel;
		if (isCancel) {
			dragAdapterInface.startEditMode();
		} else {
			dragAdapterInface.stopEditMode();
		}

	}

	public boolean isCancel() {
		return isCancel;
	}

	private void saveChannel() {
		// All channels for the module are deleted first, so the two saves that follow replace the
		// stored lists rather than adding to them.
		TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), context).deleteAllChannel(module);
		TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), context).saveUserChannel(appsList, module);
		TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), context).saveOtherChannel(otherAppList, module);
	}
}
