/*
 * Shows the shopping cart as an expandable list inside a swipe-to-refresh container, with an
 * area-picker grid toggled from an action bar button. Picking an area posts it to the server,
 * stores the new area in the saved user info and rebuilds the view. refreshShoppingCart wires all
 * views and hands data loading to a list adapter kept in a field, so that onResume,
 * pull-to-refresh and activity results reload or update that same adapter. A static
 * refreshShopping flag requests one reload on the next resume. Activity results drive checkout: a
 * pay result opens the payment-type screen, and a finished checkout opens MainActivity.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.groupbuying.to.TuanAreaItemTO;
import com.daldalia.mapp.myprofile.main.to.ProfilePersonalTO;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use the {@link ShoppingCartExpandableFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShoppingCartExpandableFragment extends MainActivityCommonFragment<ShoppingCartService, ProfilePersonalTO> {

	private static final Logger logger = LoggerFactory.getLogger(ShoppingCartExpandableFragment.class);

	/**
	 * These request codes are also compared by ShoppingCartActivity, so changing a value here
	 * changes routing there too.
	 */
	public static final int REQUEST_ACTUAL_CHECKOUT = 9999;
	public static final int REQUEST_CODE_GOTO_PAY = 5;// from shopping cart page to pay page
	public static final int REQUEST_CODE_COUPON_SELECTION = 10007;// coupon selection
	public static final int REQUEST_CODE_DELIVERY_APPROACH = 10008;// delivery approach selection
	public static final String INTENT_DATA_DELIVERY_APPROACH_TO_JSON = "INTENT_DATA_DELIVERY_APPROACH_TO_JSON";
	
	/**
	 * Reassigned on every refreshShoppingCart call and passed to the new adapter.
	 */
	private SwipeRefreshLayout mSwipeRefresh;

	// 是否需要刷新页面
	private boolean needRefresh = false;

	/**
	 * Arguments are an empty bundle; the fragment reads no arguments.
	 */
	public static ShoppingCartExpandableFragment newInstance() {
		ShoppingCartExpandableFragment fragment = new ShoppingCartExpandableFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any pending static reload request so a new instance starts clean; onViewCreated
		// performs the first load anyway.
		ShoppingCartExpandableFragment.refreshShopping = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_shopping_cart_expandable, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load runs here because refreshShoppingCart looks up its views inside the
		// created view.
		refreshShoppingCart(view);
	}

	/**
	 * Called on view creation and again after a successful area change; each call installs fresh
	 * adapters and listeners, and a null view (fragment without a view) makes it do nothing.
	 */
	public void refreshShoppingCart(View view) {
		if (view == null) {
			return;
		}
		final AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(this.getActivity());
		// The title and area button are only updated when a user is stored and the area is
		// non-blank.
		if (authenticateDataTO != null && StringUtils.isNotBlank(authenticateDataTO.getArea())) {
			setTitle("配送至" + StringUtils.trimToEmpty(authenticateDataTO.getArea()));
			showDestUpdateButton(true);
		}
		
		view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delegates to the action bar area button, so the grid panel toggles through the
				// listener set in initMenu.
				getActivity().findViewById(R.id.action_bar_shopping_cart_change_area).performClick();
				
			}
		});
		
		//region Shopping cart area gridview
		final GridView gridview = (GridView) view.findViewById(R.id.shopping_cart_area_gridview);
		gridview.setAdapter(new ExpandableShoppingCartAreaListAdapter(this.getActivity()));
		final View llGridView = view.findViewById(R.id.shopping_cart_area_gridview_ll);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Without a logged-in user a tap does nothing and the grid stays open.
				if (authenticateDataTO == null) {
					return;
				}
				final TuanAreaItemTO areaItemTO = (TuanAreaItemTO)((ExpandableShoppingCartAreaListAdapter)gridview.getAdapter()).getItem(position);
				// submit area change
	    		String simpleAreaResultUrl = "https://api.shop.example/V6/user/info/set_location.php";
	    		Map<String, String> areaDataMap = new HashMap<String, String>();
	    		areaDataMap.put("area_id", areaItemTO.getId());
	    		areaDataMap.put("access_token", authenticateDataTO.getAccess_token());
	    		Type typeOfT = new TypeToken<SingleResultTO<String>>(){}.getType();
	    		// typeOfT tells the parser to build a SingleResultTO<String>, which is why
	    		// onFinishedTO can cast resWrap to that type.
	    		CommonUtils.submitDataAndGetFullResponseTOAsync(ShoppingCartExpandableFragment.this.getActivity(), simpleAreaResultUrl, areaDataMap, 
	    				new CommonAsyncCallBack() {
	    					@Override
	    					public void onFinishedTO(Object resWrap) {
	    						SingleResultTO<String> result = (SingleResultTO<String>)resWrap;
	    						
	    						// check error code
	    						if (result != null && result.getError_code() == 0) {
	    							authenticateDataTO.setArea(areaItemTO.getName());
	    							authenticateDataTO.setArea_id(areaItemTO.getId());
	    							// Persisting means later getCurrentUserInfo calls, including
	    							// the rebuild below, see the new area.
	    							CommonUtils.persistUserInfo(authenticateDataTO, ShoppingCartExpandableFragment.this.getActivity());
	
	    							setTitle("配送至" + StringUtils.trimToEmpty(authenticateDataTO.getArea()));
	    							ComponentUtils.toastMsg(ShoppingCartExpandableFragment.this.getActivity(), "修改成功！");
	    							
	    							// getView() may be null if the view was destroyed before the
	    							// response arrived; refreshShoppingCart then returns at its
	    							// null check.
	    							refreshShoppingCart(getView());
	    						} else {
	    							// With a null result the server message part is empty, so only
	    							// the fixed text is shown.
	    							ComponentUtils.toastFail(ShoppingCartExpandableFragment.this.getActivity(), "修改失败，请重新尝试！" + 
	    									StringUtils.trimToEmpty(result == null ? null : result.getError_message()));
	    						}
	    					}
	    					
	    					@Override
	    					public void onFinished(String string) {
	    					}
	    		}, typeOfT);
				
				// The panel hides right away on tap, before the server answers.
				llGridView.setVisibility(View.GONE);
			}
		});
		//endregion Shopping cart area gridview
		
		//region Swipe refresh container and expandable list view
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		ExpandableListView listView = (ExpandableListView)view.findViewById(R.id.el_shoppting_cart);

		ShoppingCartExpandableFragmentAdapter adapter = new ShoppingCartExpandableFragmentAdapter(this, this.getActivity());
		// Stored so onResume, onRefresh and onActivityResult reach the adapter of the latest
		// rebuild.
		this.shoppingCartExpandableFragmentAdapter = adapter;
		
		if (listView != null) {
			final AuthenticateDataTO loginUserTO = CommonUtils.getCurrentUserInfo(this.getActivity());
			Object tag = listView.getTag();
			// The tag marks that the header was already added, so repeated refreshShoppingCart
			// calls on the same list do not stack headers.
			if (loginUserTO != null && tag == null) {
				listView.setTag("tag");
				int userType = loginUserTO.getDaren();
				String userName = "";
				if (StringUtils.isNoneBlank(loginUserTO.getName())) {
					userName = loginUserTO.getName();
				}

				View headerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.header_shopping_cart,
						null);
				TextView textView1 = (TextView) headerView.findViewById(R.id.textView1);
				TextView textView2inivte = (TextView)headerView.findViewById(R.id.textView2);
				
				String diaosiMsg = userName + "，您还不是达人哦";
				String notDiaosiMsg = userName + "，欢迎享受达人价";
				// A daren value of 2 picks the second message; any other value picks the first.
				textView1.setText((userType == 2 ? notDiaosiMsg : diaosiMsg));
				
				// open the invite page
				textView2inivte.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						JumpUtils.toInviteActivity(getActivity());
						
					}
				});
				// The header starts hidden and is also handed to the adapter through setHeader.
				headerView.setVisibility(View.GONE);
				adapter.setHeader(headerView);

				listView.addHeaderView(headerView);
			}
		}
		adapter.initializeData(getContext());
		adapter.setSwipeRefresh(mSwipeRefresh);
		// The adapter receives the action bar area view, which lives in the activity, not in this
		// fragment's view.
		adapter.setAreaView(getActivity().findViewById(R.id.action_bar_shopping_cart_change_area));
		listView.setAdapter(adapter);
		this.getActivity().findViewById(R.id.action_bar_title).setVisibility(View.VISIBLE);
		this.getActivity().findViewById(R.id.action_bar_shopping_cart_change_area).setVisibility(View.VISIBLE);
		
		//endregion Swipe refresh container and expandable list view
		
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads through the field, so it uses whichever adapter the
				// latest rebuild created.
				ShoppingCartExpandableFragment.this.shoppingCartExpandableFragmentAdapter.initializeData(getContext());
			}
		});
	}

	@Override
	public String getTitle() {
		return this.getString(R.string.label_page_shopping_cart);
	}
	
	public void showDestUpdateButton(boolean show) {
		// Looks the button up in the activity, so it needs the fragment to be attached.
		this.getActivity().findViewById(R.id.action_bar_shopping_cart_change_area).setVisibility((show ? View.VISIBLE : View.GONE));
	}

	@Override
	protected void initMenu() {
		// Toggles the grid panel between VISIBLE and GONE; notifyDataSetChanged redraws the grid
		// before it shows, and nothing happens while the fragment has no view.
		this.getActivity().findViewById(R.id.action_bar_shopping_cart_change_area).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ShoppingCartExpandableFragment.this.getView() == null){
					return;
				}
				GridView gridview = (GridView) ShoppingCartExpandableFragment.this.getView().findViewById(R.id.shopping_cart_area_gridview);
				((ExpandableShoppingCartAreaListAdapter)gridview.getAdapter()).notifyDataSetChanged();
				
				ShoppingCartExpandableFragment.this.getView().findViewById(R.id.shopping_cart_area_gridview_ll)
					.setVisibility(ShoppingCartExpandableFragment.this.getView().findViewById(R.id.shopping_cart_area_gridview_ll).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				
			}
		});
	}

	private ShoppingCartExpandableFragmentAdapter shoppingCartExpandableFragmentAdapter;

	/**
	 * Static, so it is shared by all instances; setting it true asks for one reload on the next
	 * onResume.
	 */
	public static boolean refreshShopping = false;

	public void onButtonPressed(Uri uri) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads at most once per request, because the flag is cleared whether or not a reload
		// ran.
		if (refreshShopping) {
			shoppingCartExpandableFragmentAdapter.initializeData(getContext());
		}
		refreshShopping = false;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_CODE_DELIVERY_APPROACH) {
			if (resultCode == Activity.RESULT_OK) {
				String approachJson = data.getStringExtra(INTENT_DATA_DELIVERY_APPROACH_TO_JSON);
				// The group index defaults to -1 when the extra is missing, and is passed to the
				// adapter together with the JSON.
				int groupPosition = data.getIntExtra("INTENT_DATA_DELIVERY_APPROACH_GRP_INDEX", -1);
				
				this.shoppingCartExpandableFragmentAdapter.updateDeliveryApproach(groupPosition, approachJson);
			}
		} else if (requestCode == REQUEST_CODE_GOTO_PAY) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					CommonUtils.printoutBundle(data.getExtras());
					
					Intent intent = new Intent(getActivity(), CheckoutPaymentTypeActivity.class);
					intent.putExtras(data.getExtras());
					// Started through the host activity, so the result is delivered to the
					// activity's onActivityResult.
					getActivity().startActivityForResult(intent, REQUEST_ACTUAL_CHECKOUT);
					getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.stay_there_when_in_or_out);
				} else {
					// A pay result without extras cannot build the payment intent, so it is only
					// logged.
					logger.error("ERROR: finaly checkout data got error, potentially a bug.");
				}
			} 
		} else if (requestCode == REQUEST_ACTUAL_CHECKOUT) {
			// checkout finished, go back to the main page
			needRefresh = true;
			logger.debug("Checkout page returned, and shopping cart fragment received notification, now redirect to group order page.....");
			startActivity(new Intent(getContext(), MainActivity.class));
		}
	}

}
