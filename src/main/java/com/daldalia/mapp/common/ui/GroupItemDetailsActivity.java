/*
 * Shows the details of one group-buying product in a HomeItemFragment. onCreate converts the
 * serialized product from the intent into a HomeItemTO, hands it to the fragment and starts page
 * tracking with the product id. onDestroy reuses that id to end tracking. popupProductOptions
 * places an options fragment over the same container and adds it to the back stack.
 */
package com.daldalia.mapp.common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.groupbuying.ui.FragmentPopupProductOptions;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.TrackUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupItemDetailsActivity extends CommonActivity {

	private static final Logger logger = LoggerFactory.getLogger(GroupItemDetailsActivity.class);

	/**
	 * Holds the tracking suffix "?id=<product id>", or stays empty if onCreate could not read the
	 * product.
	 */
	private String trackInfo = "";

	public GroupItemDetailsActivity() {
		super(R.layout.fragment_container, R.string.label_page_main_details, R.id.container_framelayout,
				new HomeItemFragment(), true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				// Any exception here, such as a missing extra leaving pTO null, is only logged.
				// The fragment is then left without data, and tracking may not start.
				TuanProductItemTO pTO = (TuanProductItemTO) bundle.getSerializable("PRODUCTITEM");
				HomeItemTO homeItemTO = CommonUtils.convertProdutctItemToHomeItem(pTO);
				HomeItemFragment fragment = (HomeItemFragment) getFragment();
				fragment.setHomeItemDetails(homeItemTO);

                this.trackInfo = "?id=" + pTO.getId();
                TrackUtils.onPageStart(this, this.trackInfo);

			} catch (Exception e) {
				logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
			}
		}
		
		// The activity is registered with the application's activity list even when reading the
		// product failed.
		AppApplication.getApp().addActivity(this);
		AppApplication.getApp().finishSingleActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppApplication.getApp().finishActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        TrackUtils.onPageEnd(this, this.trackInfo);
	}

	public void popupProductOptions(HomeItemTO homeItemTO) {
		FragmentPopupProductOptions fragment = new FragmentPopupProductOptions();
		Bundle bundle = new Bundle();
		// The product reaches the options fragment as Gson JSON under CURRENT_PRODUCT_JSON.
		bundle.putString("CURRENT_PRODUCT_JSON", new Gson().toJson(homeItemTO));
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Adding the transaction to the back stack lets Back remove the options fragment without
		// leaving the details page.
		ft.addToBackStack(null);

		ft.add(R.id.container_framelayout, fragment);
		// commitAllowingStateLoss does not throw when the commit happens after the activity state
		// has been saved.
		ft.commitAllowingStateLoss();
		getFragment().getChildFragmentManager().executePendingTransactions();
	}
}
