/*
 * Hosts the shopping-cart fragment container in the common activity shell and reports page start
 * and end to tracking around its lifetime. It also routes results: a successful pay result that
 * carries extras is forwarded to the payment-type screen, and this activity then closes.
 * Delivery-approach results are handed on to the first fragment in the support fragment manager.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.TrackUtils;

import java.util.List;

public class ShoppingCartActivity extends CommonActivity {
	
	public ShoppingCartActivity() {
		super(R.layout.fragment_container, R.string.label_page_shopping_cart, R.id.container_framelayout, new ShoppingCartFragmentContainer(), true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so tracking starts only once the shell has set up the page.
		TrackUtils.onPageStart(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TrackUtils.onPageEnd(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回去付款
		if (requestCode == ShoppingCartExpandableFragment.REQUEST_CODE_GOTO_PAY && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				CommonUtils.printoutBundle(data.getExtras());
				
				Intent intent = new Intent(this, CheckoutPaymentTypeActivity.class);
				intent.putExtras(data.getExtras());
				startActivityForResult(intent, ShoppingCartExpandableFragment.REQUEST_ACTUAL_CHECKOUT);
				overridePendingTransition(R.anim.right_slide_in, R.anim.stay_there_when_in_or_out);
				// Finishing removes the cart screen from the back stack once the payment-type
				// screen is launched.
				finish();
			} 
		}
		// This is a separate if rather than else-if, but the request codes differ (5 and 10008),
		// so at most one branch runs; an empty or null fragment list drops the result.
		if (requestCode == ShoppingCartExpandableFragment.REQUEST_CODE_DELIVERY_APPROACH) {
			
			List<Fragment> fragList = getSupportFragmentManager().getFragments();
			
			if (fragList != null && fragList.size() > 0) {
				// pass the result on to the first fragment
				fragList.get(0).onActivityResult(requestCode, resultCode, data);
			}

		}
	}

}
