/*
 * Animator listener that sets a DragGrid and one of its child views to VISIBLE at every start,
 * resume, repeat and end of the animation it is attached to, so neither is hidden while or after
 * items move. Pause and cancel keep the adapter's empty defaults.
 */
package com.daldalia.mapp.common.ui.draggrid.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DragGridAnimationListener extends AnimatorListenerAdapter {

	/**
	 * Neither reference is null-checked, so both must be non-null.
	 */
	final DragGrid dragGrid;
	final View     view;

	DragGridAnimationListener(DragGrid dragGrid, View view) {
		this.dragGrid = dragGrid;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		// Keep both the grid and the animated item visible during the animation
		dragGrid.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationResume(Animator animation) {
		super.onAnimationResume(animation);
		dragGrid.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		dragGrid.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		super.onAnimationRepeat(animation);
		dragGrid.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}

}
