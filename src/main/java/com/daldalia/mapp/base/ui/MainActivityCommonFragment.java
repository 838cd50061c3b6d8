/*
 * Each time its view is created, the base removes the action bar tabs, then the menu and title are
 * reset and initMenu runs, in that order.
 */
package com.daldalia.mapp.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MainActivityCommonFragment<T, RTO> extends MainActivityBaseFragment<T, RTO> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		resetMenu();
		resetTitle();
		initMenu();
		return view;
	}

}
