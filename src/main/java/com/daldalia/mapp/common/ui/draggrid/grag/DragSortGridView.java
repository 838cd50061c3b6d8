package com.daldalia.mapp.common.ui.draggrid.grag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 可拖动排序的GridView: a cell picked up (by a long press, or at once in drag model 0) follows
 * the finger, and the adapter moves its item to the cell under the finger. The first and last
 * cells given as fixed never move.
 */
public class DragSortGridView extends GridView {

	public interface OnDragSelectListener {
		void onDragSelect(View dragView);

		void onPutDown(View dragView);
	}

	/** 0: 按下即拖动，1: 长按后拖动 */
	private int dragModel = 1;
	private long dragLongPressTime = 500;
	/**
	 * Counts of cells fixed at the head and at the foot of the grid. No drag starts on them, and
	 * none lands on them.
	 */
	private int noPositionChangeItemCount = 0;
	private int footNoPositionChangeItemCount = 0;
	private OnDragSelectListener onDragSelectListener;

	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private float downX, downY, lastX, lastY;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			// Uses the latest touch point, so the drag picks the cell under the finger when the
			// timer fires.
			startDrag(pointToPosition((int) lastX, (int) lastY));
		}
	};

	public DragSortGridView(Context context) {
		super(context);
	}

	public DragSortGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragModel(int dragModel) {
		this.dragModel = dragModel;
	}

	public void setDragLongPressTime(long time) {
		this.dragLongPressTime = time;
	}

	public void setNoPositionChangeItemCount(int count) {
		this.noPositionChangeItemCount = count;
	}

	public int getNoPositionChangeItemCount() {
		return noPositionChangeItemCount;
	}

	public void setFootNoPositionChangeItemCount(int count) {
		this.footNoPositionChangeItemCount = count;
	}

	public void setOnDragSelectListener(OnDragSelectListener listener) {
		this.onDragSelectListener = listener;
	}

	private boolean canMove(int position) {
		// Example: with 10 cells, 1 fixed at the head and 1 at the foot, only positions 1 to 8 can
		// move.
		return position != INVALID_POSITION && position >= noPositionChangeItemCount
				&& position < getCount() - footNoPositionChangeItemCount;
	}

	/**
	 * The position of the cell laid out under x, y. Unlike pointToPosition it ignores the dragged
	 * cell's translation, which keeps that cell under the finger.
	 */
	private int cellAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return INVALID_POSITION;
	}

	private void startDrag(int position) {
		if (!canMove(position)) {
			return;
		}
		dragPosition = position;
		// Null if the position has no child on screen. The data still moves then, but no view
		// follows the finger.
		dragView = getChildAt(position - getFirstVisiblePosition());
		if (dragView != null && onDragSelectListener != null) {
			onDragSelectListener.onDragSelect(dragView);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			if (dragModel == 0) {
				startDrag(pointToPosition((int) downX, (int) downY));
			} else {
				// This timer is cancelled on up or cancel, or by a move of more than 20 px before
				// it fires.
				postDelayed(longPress, dragLongPressTime);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(longPress);
		}
		// Once a drag has started, the grid takes every further event so children and scrolling do
		// not get them.
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		lastX = ev.getX();
		lastY = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (dragPosition == INVALID_POSITION) {
					// A move beyond 20 px before the long press fires means a scroll or swipe, not
					// a drag.
					if (Math.abs(lastX - downX) > 20 || Math.abs(lastY - downY) > 20) {
						removeCallbacks(longPress);
					}
					break;
				}
				if (dragView != null) {
					// The offset is measured from the down point, or from the last swap point once
					// a swap has happened.
					dragView.setTranslationX(lastX - downX);
					dragView.setTranslationY(lastY - downY);
				}
				int target = cellAt((int) lastX, (int) lastY);
				// Moves only onto another movable cell, and only when the adapter is a
				// MyGragAdapter that can reorder its data.
				if (target != dragPosition && canMove(target) && getAdapter() instanceof MyGragAdapter) {
					((MyGragAdapter) getAdapter()).onDataModelMove(dragPosition, target);
					dragPosition = target;
					if (dragView != null) {
						dragView.setTranslationX(0);
						dragView.setTranslationY(0);
					}
					// After the swap the dragged item sits at target, so follow the view there and
					// measure the offset from this point.
					dragView = getChildAt(target - getFirstVisiblePosition());
					downX = lastX;
					downY = lastY;
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longPress);
				if (dragPosition != INVALID_POSITION) {
					if (dragView != null) {
						dragView.setTranslationX(0);
						dragView.setTranslationY(0);
						if (onDragSelectListener != null) {
							onDragSelectListener.onPutDown(dragView);
						}
					}
					// Clear the drag so that onInterceptTouchEvent stops taking events.
					dragPosition = INVALID_POSITION;
					dragView = null;
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
