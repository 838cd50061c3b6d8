package com.daldalia.mapp.common.ui.draggrid.grag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;

import java.util.List;

/**
 * 我的频道：拖动网格里用户的栏目。编辑时（setStartAnim(true)）每个可移动的栏目显示删除图标，
 * 点击回报其位置。
 */
public class MyGragAdapter extends BaseAdapter {

	public interface OnItemDeleteCallback {
		void onDelete(int position);
	}

	private Context context;
	private List<TabSortBean> list;
	private DragSortGridView dragSortGridView;
	private boolean startAnim = false;
	private OnItemDeleteCallback onItemDeleteCallback;

	public MyGragAdapter(Context context, List<TabSortBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setDragSortGridView(DragSortGridView dragSortGridView) {
		this.dragSortGridView = dragSortGridView;
	}

	public void setStartAnim(boolean startAnim) {
		this.startAnim = startAnim;
	}

	public void setOnItemDeleteCallback(OnItemDeleteCallback callback) {
		this.onItemDeleteCallback = callback;
	}

	/**
	 * Moves the item at from to to, the items between shifting by one.
	 */
	public void onDataModelMove(int from, int to) {
		// Example: moving from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts it to
		// give [A,C,D,B].
		TabSortBean item = list.remove(from);
		list.add(to, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TabSortBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_label, parent, false);
		}
		ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
		TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
		tvLabel.setText(getItem(position).getName());
		// Head cells the grid keeps fixed get no delete icon. With no grid set, every cell shows
		// one in edit mode.
		int fixed = dragSortGridView == null ? 0 : dragSortGridView.getNoPositionChangeItemCount();
		ivDelete.setVisibility(startAnim && position >= fixed ? View.VISIBLE : View.GONE);
		// Set again on each bind because convertView is reused for other positions.
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemDeleteCallback != null) {
					onItemDeleteCallback.onDelete(position);
				}
			}
		});
		return convertView;
	}
}
