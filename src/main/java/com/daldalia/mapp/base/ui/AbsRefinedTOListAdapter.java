/*
 * Extends AbsTOListAdapter with a second type parameter H and forwards context and list unchanged.
 */
package com.daldalia.mapp.base.ui;

import android.content.Context;

import java.util.List;

public class AbsRefinedTOListAdapter<T, H> extends AbsTOListAdapter<T> {

	public AbsRefinedTOListAdapter(Context context, List<T> dataList) {
		super(context, dataList);
	}
}
