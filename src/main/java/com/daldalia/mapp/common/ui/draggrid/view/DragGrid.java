package com.daldalia.mapp.common.ui.draggrid.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daldalia.mapp.common.ui.draggrid.activity.DragGridActivity;
import com.daldalia.mapp.common.ui.draggrid.adapter.DragAdapter;

/**
 * 我的频道 grid: a long press starts edit mode (the cells wobble when asked to and show their
 * cancel icon); in edit mode a cell other than the first can be dragged to a new place.
 */
public class DragGrid extends GridView {

	private boolean wobbleInEditMode = true;
	private boolean editMode = false;
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startEditMode();
				// Position 0 is pinned. A long press on it starts edit mode but no drag.
				dragPosition = position == 0 ? INVALID_POSITION : position;
				return true;
			}
		});
	}

	private DragAdapter dragAdapter() {
		return getAdapter() instanceof DragAdapter ? (DragAdapter) getAdapter() : null;
	}

	public void setWobbleInEditMode(boolean wobbleInEditMode) {
		this.wobbleInEditMode = wobbleInEditMode;
		// Applies the change at once when edit mode is already on.
		wobble(editMode && wobbleInEditMode);
	}

	public void startEditMode() {
		editMode = true;
		// Static flag on DragGridActivity. This class sets it and never clears it.
		DragGridActivity.isItemShake = true;
		if (dragAdapter() != null) {
			dragAdapter().setIsCancel(true);
			dragAdapter().notifyDataSetChanged();
		}
		wobble(wobbleInEditMode);
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
		if (dragAdapter() != null) {
			dragAdapter().setIsCancel(false);
			dragAdapter().notifyDataSetChanged();
		}
		wobble(false);
	}

	private void wobble(boolean on) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child's animator is kept in its tag under android.R.id.icon so it can be
			// cancelled later. Rotation is reset because cancel leaves it mid-swing.
			Object old = child.getTag(android.R.id.icon);
			if (old instanceof ValueAnimator) {
				((ValueAnimator) old).cancel();
				child.setTag(android.R.id.icon, null);
			}
			child.setRotation(0);
			// Only on-screen children wobble, and position 0 never does. Cells bound later by
			// scrolling or rebinding get no animator.
			if (on && getFirstVisiblePosition() + i != 0) {
				// Swings between -2 and 2 degrees, 180 ms each way, until cancelled.
				ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.ROTATION, -2f, 2f);
				animator.setDuration(180);
				animator.setRepeatMode(ValueAnimator.REVERSE);
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.start();
				child.setTag(android.R.id.icon, animator);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (editMode && dragPosition != INVALID_POSITION && dragAdapter() != null) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				int target = pointToPosition((int) ev.getX(), (int) ev.getY());
				// Points off any cell and position 0 are skipped, so the first cell never moves.
				if (target != INVALID_POSITION && target != 0 && target != dragPosition) {
					dragAdapter().exchange(dragPosition, target);
					DragGridActivity.isMove = true;
					dragPosition = target;
					View moved = getChildAt(target - getFirstVisiblePosition());
					if (moved != null) {
						// Fades the moved cell in from half opacity.
						ObjectAnimator animator = ObjectAnimator.ofFloat(moved, View.ALPHA, 0.5f, 1f);
						animator.addListener(new DragGridAnimationListener(this, moved));
						animator.setDuration(200);
						animator.start();
					}
				}
				return true;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Ends the drag only. Edit mode stays on until stopEditMode.
				dragPosition = INVALID_POSITION;
				dragAdapter().setShowDropItem(true);
				dragAdapter().notifyDataSetChanged();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
