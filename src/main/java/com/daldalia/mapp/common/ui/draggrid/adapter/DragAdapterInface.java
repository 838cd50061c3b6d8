/*
 * Callbacks fired by DragAdapter after a delete and on edit-mode toggles.
 */
package com.daldalia.mapp.common.ui.draggrid.adapter;

public interface DragAdapterInface {

	public void onDeleteItem();

	public void stopEditMode();

	public void startEditMode();
}
