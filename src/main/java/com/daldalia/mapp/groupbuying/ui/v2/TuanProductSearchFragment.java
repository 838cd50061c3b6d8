/*
 * Drives a product search screen that offers saved and popular keywords as tappable tags. Any
 * chosen, typed or scanned keyword goes to gotoURL, which records it in history, builds three
 * tabbed search URLs, launches SearchResultActivity and finishes the host activity. History is
 * kept in a private SharedPreferences file as one newline-separated string: saveMyKeywordRecord
 * writes it and getSaveMyKeywordRecord reads it newest-first. If isQRScanSearch is set before
 * onActivityCreated, the fragment instead loads paged products itself through loadProductList and
 * shows the result panel. showSearchResult switches between the keyword panel and the result
 * panel, and cancelSearch and onBackPressed use it to return to the keyword panel.
 */
package com.daldalia.mapp.groupbuying.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.SearchResultActivity;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.groupbuying.service.HomeService;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TuanItemListResultTO;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jet.flowtaglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The generic arguments tie the base fragment to HomeService and to TuanProductItemTO rows, which
 * are the rows shown in the result list.
 */
public class TuanProductSearchFragment extends MainActivityCommonFragment<HomeService, TuanProductItemTO> {
	private static final Logger logger = LoggerFactory.getLogger(TuanProductSearchFragment.class);
	
	/**
	 * Shared by every search path: tag taps, the edit field, the scan result and cancelSearch set
	 * it, and gotoURL and loadProductList read it.
	 */
	public String keyword = "";
	/**
	 * Page number sent with each product request, starting at 1. A fresh search resets it to 1,
	 * and it only advances after a page with at least one item has been handed to the adapter.
	 */
	private int page_index = 1;

	private PullToRefreshListView search_productlist;
	private FrameLayout layout_searchresult;
	private TuanProductItemListAdapter searchProductItemListAdapter;
	
	private LinearLayout layout_mysearch;
	private KeywordGridViewAdapter myKeywordAdapter;
	private KeywordGridViewAdapter topKeywordAdapter;
	private ProgressBar search_loadprogress;
	private Handler handler = new Handler();
	
	/**
	 * Holds only the page most recently returned by the server, because every successful response
	 * clears it before refilling it.
	 */
	private List<TuanProductItemTO> producItemList = new ArrayList<TuanProductItemTO>();
	
	private EditText edittext_search = null;
	
	private static final String KEY_MYKEYWORD_VALUES = "MYKEYWORD_VALUES";
	
	/**
	 * Records which panel showSearchResult last made visible, so onBackPressed knows whether back
	 * should first go back to the keyword panel.
	 */
	private boolean isShowSearchResult = false;
	
	/**
	 * When true, requests and URLs carry the keyword as a upc value instead of a text query. It
	 * must be set before onActivityCreated for the fragment to load results directly.
	 */
	public boolean isQRScanSearch = false;
	
	/**
	 * Holds the application context from AppApplication rather than the hosting activity. It is
	 * used for preferences, system services, adapters and requests.
	 */
	private Context activity;
	
	public static final int SCAN_QRCODE_REQUESTCODE = 54321;// 二维码扫描返回请求码
	/**
	 * Tab index read from the launching intent (0 when the extra is absent) and forwarded so the
	 * result screen opens on that tab.
	 */
	private int showIndex;
	
	private LinearLayout mLayoutLocalItem;
	private FlowTagLayout mHotFlowTagLayout;
	private FlowTagLayout mFlowTagLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated with no parent, so the container's layout params are not applied
		// to the root.
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_view, null);
		activity = AppApplication.getApp();
		if (getActivity()!=null) {
			showIndex = getActivity().getIntent().getIntExtra("SWIPLE_WEB_SHOW_INDEX", 0);
		}
		return root;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mLayoutLocalItem = (LinearLayout) getView().findViewById(R.id.layout_local_item);
		mHotFlowTagLayout = (FlowTagLayout) getView().findViewById(R.id.hotFlowTagLayout);
		mFlowTagLayout = (FlowTagLayout) getView().findViewById(R.id.flowTagLayout);
		// History comes back newest-first. The tag listener below indexes this same list, so a tag
		// position maps straight to its string.
		final List<String> dataList = getSaveMyKeywordRecord();
		mFlowTagLayout.addTags(dataList);
		// With no saved keywords, the whole history section and its tag layout are hidden.
		if(dataList == null||dataList.size()==0){
			mLayoutLocalItem.setVisibility(View.GONE);
			mFlowTagLayout.setVisibility(View.GONE);
		}else{
			mLayoutLocalItem.setVisibility(View.VISIBLE);
			mFlowTagLayout.setVisibility(View.VISIBLE);
		}
		mFlowTagLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
			@Override
			public void tagClick(int pos) {
				keyword = dataList.get(pos);
				gotoURL();
			}
		});
		search_productlist = (PullToRefreshListView)getView().findViewById(R.id.search_productlist);
		// Only pulling from the end is enabled, so the pull-down callback stays empty and the
		// pull-up callback fetches the next page.
		search_productlist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		search_productlist.setSelector(R.drawable.selector_white_to_grey_bg);
		search_productlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				TuanProductSearchFragment.this.loadProductList(true);
			}
		});
		
		//物品点击事件
		search_productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				try 
				{
					// The row id is used as the adapter position. Any failure, such as a parent
					// fragment that is not a BaseContainerFragment, is caught, and the tap then
					// does nothing.
					HomeItemTO homeItemTO = CommonUtils.convertProdutctItemToHomeItem(searchProductItemListAdapter.getItem((int)id));

					HomeItemFragment homeItemFragment = new HomeItemFragment();
					homeItemFragment.setHomeItemDetails(homeItemTO);
					homeItemFragment.setService(new HomeService(activity));

					BaseContainerFragment parentFragment = (BaseContainerFragment) TuanProductSearchFragment.this.getParentFragment();
					parentFragment.replaceFragment(homeItemFragment, true, true);
			
				} catch (Exception e) {}
			}
		});
		
		
		TextView txt_empty = (TextView)getView().findViewById(R.id.txt_empty);
		layout_mysearch = (LinearLayout)getView().findViewById(R.id.search_mysearch_view);
		layout_searchresult = (FrameLayout)getView().findViewById(R.id.search_searchresult_view);
		
		search_productlist.setEmptyView(txt_empty);
		
		if (searchProductItemListAdapter==null) {
			searchProductItemListAdapter = new TuanProductItemListAdapter(activity, this);
		}
		search_productlist.setAdapter(searchProductItemListAdapter);

		edittext_search = (EditText)getView().findViewById(R.id.edittext_search);
		// Posting waits until the field is attached before the keyboard is opened for it.
		edittext_search.post(new Runnable() {
			public void run() {
				KeyBoardUtils.openKeybord(edittext_search, getActivity());
			}
		});
		
		edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search, go, Enter or a null event all count as a submit. Blank or
				// whitespace-only text is ignored, and a real keyword is trimmed before gotoURL
				// runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO
						|| event == null
						|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String searchStr = v.getText().toString().trim();
					if (!"".equals(searchStr)) {
						keyword = v.getText().toString().trim();
						isQRScanSearch = false;
						gotoURL();
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
						}
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs after a submit.
				return false;
			}
		});
		final TextView tvCancel = (TextView) getView().findViewById(R.id.tv_cancel);
		edittext_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Switches the side button's label depending on whether the field is empty. The
				// click handler below reads this label back to choose its action.
				if(s.toString().length()==0) {
					tvCancel.setText("取消");
				} else {
					tvCancel.setText("搜索");
				}
			}
		});
		ImageButton btn_search_cancel = (ImageButton)getView().findViewById(R.id.btn_search_cancel);
		btn_search_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelSearch();
			}
		});	
		getView().findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSearch();
			}
		});
		getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Branches on the label set by afterTextChanged. A non-empty field submits its
				// text untrimmed; an empty one closes the keyboard and finishes the host activity.
				if ("搜索".equals(tvCancel.getText().toString())) {
					keyword = edittext_search.getText().toString();
					isQRScanSearch = false;
					gotoURL();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
					}
				} else {
					KeyBoardUtils.closeKeybord(edittext_search, getActivity());
					getActivity().finish();
				}
			}
		});
		TextView txt_clearall_mykeyword = (TextView)getView().findViewById(R.id.txt_clearall_mykeyword);
		txt_clearall_mykeyword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the history section at once, then wipes the preferences file and reloads
				// the now-empty list.
				mLayoutLocalItem.setVisibility(View.GONE);
				mFlowTagLayout.setVisibility(View.GONE);
				clearAllMyKeywordRecord();
				loadMyKeywordList();
			}
		});	
		
		GridView gridview_topkeyword = (GridView)getView().findViewById(R.id.gridview_topkeyword);
		// The adapter survives view recreation because it is created only once per fragment
		// instance.
		if (topKeywordAdapter==null) {
			topKeywordAdapter = new KeywordGridViewAdapter();
		}
		gridview_topkeyword.setSelector(R.drawable.selector_white_to_grey_bg);
		gridview_topkeyword.setAdapter(topKeywordAdapter);
		gridview_topkeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location,long id) {
				keyword = topKeywordAdapter.getItem(location);
				gotoURL();
			}
		});
		search_loadprogress = (ProgressBar)getView().findViewById(R.id.search_loadprogress);
		// Popular keywords are requested every time the view is created, and the response fills
		// mHotFlowTagLayout.
		loadTopKeywordList();
		// A scan search skips the keyword panel: it starts page 1 with the spinner showing and
		// makes the result panel visible.
		if (isQRScanSearch) {
			loadProductList(false);
			showSearchResult(true);
		}else{
			showSearchResult(false);
		}
	}
	
	/**
	 * Builds three tabs whose cid is a search URL differing only in the type value, with the raw
	 * keyword appended as q or upc. For example, the keyword shoes without a scan gives a third
	 * tab ending in type=4&q=shoes.
	 */
	private void gotoURL(){
		String searchKey = "&q=";
		if(isQRScanSearch){
			searchKey = "&upc=";
		}
		ArrayList<TabDataTO.TabDataBean> list = new ArrayList<TabDataTO.TabDataBean>();
		TabDataTO.TabDataBean haitao = new TabDataTO.TabDataBean();
		haitao.setName("海淘圈");
		haitao.setCid("http://www.shop.example/search/index.php/?v=1&type=0" + searchKey + keyword);
		list.add(haitao);

		TabDataTO.TabDataBean city = new TabDataTO.TabDataBean();
		city.setName("自助");
		city.setCid("http://www.shop.example/search/index.php/?v=1&type=3" + searchKey + keyword);
		list.add(city);
		
		TabDataTO.TabDataBean groupBuying = new TabDataTO.TabDataBean();
		groupBuying.setName("团购");
		groupBuying.setCid("http://www.shop.example/search/index.php/?v=1&type=4" + searchKey + keyword);
		list.add(groupBuying);
				
		// The keyword is added to history before the result screen starts, so it heads the history
		// list the next time this screen opens.
		saveMyKeywordRecord(activity, keyword);
		
		Intent i = new Intent(activity, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(TabDataTO.class.getName(), list);
		bundle.putSerializable("2131296287", this.getTitle());
		bundle.putBoolean("SWIPLE_WEB_ADD_GONE", false);//是否屏蔽添加到常用
		bundle.putInt("SWIPLE_WEB_SHOW_INDEX", showIndex);//默认显示第几个页面
		bundle.putString("keyword", keyword);
		bundle.putString("module", "search");
		i.putExtras(bundle);
		this.startActivity(i);
		// The host activity is finished right after launching the results, so callers of gotoURL
		// should expect the screen to close.
		getActivity().finish();
	}

	@Override
	protected void initMenu() {
		
	}
	
	@Override
	public String getTitle() {
		return "";
	}
	
	/**
	 * Sends keyword or upc, the optional access token and page_index to the product list endpoint.
	 * A parsed page with error code 0 reaches the adapter on the handler; the finally block always
	 * restores the spinner and list.
	 */
	private void loadProductList(final boolean isLoadNextPage) {
		try {
			RequestHelper.getInstance();
			Map<String, String> map = RequestHelper.getMap(getActivity());
			// The token is added only when a user is logged in. Without one, the request goes out
			// with only the base parameters.
			if ((CommonUtils.getCurrentUserInfo(activity)!=null)) {
				map.put("access_token", CommonUtils.getCurrentUserInfo(activity).getAccess_token());
	        }
			// A null keyword is sent as an empty string under the same parameter name, so the
			// request always carries either keyword or upc.
			if (keyword != null) {
				if (isQRScanSearch) {
					map.put("upc", keyword);	
				}else{
					map.put("keyword", keyword);
				}
			}else{
				if (isQRScanSearch) {
					map.put("upc", "");	
				}else{
					map.put("keyword", "");
				}
			}
			// A fresh search (not a next page) shows the spinner, hides the list and restarts from
			// page 1.
			if (!isLoadNextPage) {
				if (search_loadprogress!=null) {
					search_loadprogress.setVisibility(View.VISIBLE);
				}
				if (search_productlist!=null) {
					search_productlist.setVisibility(View.INVISIBLE);
				}
				page_index = 1;
			}
			map.put("page_index", String.valueOf(page_index));
			CommonUtils.submitDataAndGetFullResponseTOAsync(activity, "https://api.shop.example/V6/tuan/get_product_list.php", map, new CommonAsyncCallBack() {
				@Override
				public void onFinished(final String result_send) {
					try {
						if(result_send!=null&&!"".equals(result_send)){
							TuanItemListResultTO<TuanProductItemTO> itemListResultTO = new Gson().fromJson(result_send, new TypeToken<TuanItemListResultTO<TuanProductItemTO>>(){}.getType());
							if (itemListResultTO!=null) {
								if (itemListResultTO.getError_code() == 0) {
									// The shared list is cleared before it is refilled, so only
									// this response's items are passed on.
									producItemList.clear();
									for (TuanProductItemTO detailsItemTO : itemListResultTO.getData()) {
										producItemList.add(detailsItemTO);
									}
									// Trace: a fresh search sends page 1, items arrive and
									// page_index becomes 2. A pull-up then sends page 2, and if
									// that page is empty a "no more" toast shows and page_index
									// stays at 2.
									handler.post(new Runnable() {
										public void run() {
											if (searchProductItemListAdapter!=null&&producItemList!=null&&producItemList.size()>0) {
												if (isLoadNextPage) {
													searchProductItemListAdapter.addDataList(producItemList,true);
												}else{
													searchProductItemListAdapter.addDataList(producItemList,false);
												}
												page_index++;
											} else {
												// The toast appears only for an empty next page. An
												// empty first page instead leaves the list to show
												// its empty view.
												if(isLoadNextPage&&producItemList!=null&&producItemList.size()==0) {
													ComponentUtils.toastFail(getActivity(), getString(R.string.msg_no_more));
												}
											}
									    }
									});
								}
							}
						}
					} catch (Exception e) {
					}finally{
						/**
						 * 加入历史搜索列表中
						 */
						if (!isLoadNextPage) {
							// The finally block runs even when parsing fails or the error code is
							// non-zero. So a fresh search is still recorded in history, and the
							// refresh state and spinner are reset.
							saveMyKeywordRecord(activity, keyword);
						}
						if (search_productlist!=null) {
							search_productlist.onRefreshComplete();
						}
						if (search_loadprogress!=null) {
							search_loadprogress.setVisibility(View.GONE);
						}
						if (search_productlist!=null) {
							search_productlist.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onFinishedTO(Object result) {
				}
			}, null);
		
		} catch (Exception e) {
			// Failure while building or sending the request restores the same UI state as the
			// callback's finally block, but without saving history.
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
			if (search_productlist!=null) {
				search_productlist.onRefreshComplete();
			}
			if (search_loadprogress!=null) {
				search_loadprogress.setVisibility(View.GONE);
			}
			if (search_productlist!=null) {
				search_productlist.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// History is reloaded on each resume, so keywords saved elsewhere since the last visit are
		// picked up.
		loadMyKeywordList();
	}
	
	private void loadMyKeywordList() {
		// Preferences are read on a background thread. The adapter's addDataList then posts
		// notifyDataSetChanged through handler to redraw.
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				try{
					if (myKeywordAdapter!=null) {
						myKeywordAdapter.addDataList(getSaveMyKeywordRecord());
					}
				}catch (Exception e) {
					logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
				}
				return null;
			}
		}.execute(new String[] {});
	}
	
	/**
	 * 清除所有的搜索关键字
	 */
	private void clearAllMyKeywordRecord(){
		// Clears every entry in the private history file, not only the keyword string, and commit
		// writes it before returning.
		SharedPreferences mSharedPreferences = activity.getSharedPreferences(KEY_MYKEYWORD_VALUES, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (mEditor!=null) {
			mEditor.clear();
			mEditor.commit();
		}
	}
	/**
	 * 保存用户的搜索关键字
	 * @param activity
	 * @param keyword
	 */
	public static void saveMyKeywordRecord(Context activity,String keyword){
		// A null context or keyword, or one that is blank after trimming, leaves history
		// unchanged.
		if (activity==null||keyword==null) {
			return;
		}
		String keywordTmp = keyword.trim();
		if ("".equals(keywordTmp)) {
			return;
		}
		SharedPreferences mSharedPreferences = activity.getSharedPreferences(KEY_MYKEYWORD_VALUES, Context.MODE_PRIVATE);
		String str_keyword = mSharedPreferences.getString("KeyWord", "");
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		if (mEditor!=null) {
			String latest_str = "";
			if (str_keyword!=null) {
				// Removes an earlier copy so the keyword moves to the end. For example, stored
				// "a\nb" saved with "a" keeps "b\n" and writes "b\na". Comparison uses the
				// untrimmed keyword.
				for (String str : str_keyword.split("\n")) {
					if (!keyword.equals(str)) {
						latest_str = latest_str + str + "\n";
					}
				}
			}
			// The newest keyword goes last. On an empty store, split yields one empty piece,
			// giving "\nkeyword", and the reader skips that blank entry.
			mEditor.putString("KeyWord", latest_str + keyword);
			mEditor.commit();
		}
	}
	
	/**
	 * 获取保存的搜索关键字（团购）
	 */
	private List<String> getSaveMyKeywordRecord(){
		List<String> list = new ArrayList<String>();
		try {
			// Reads through the application context and swallows any failure, returning whatever
			// was collected.
			SharedPreferences mSharedPreferences = AppApplication.getApp().getSharedPreferences(KEY_MYKEYWORD_VALUES, Context.MODE_PRIVATE);
			//从本地缓存中获取数据，最新的排在前面
			int startIndex = 0;
			if (mSharedPreferences!=null) {
				String str_keyword = mSharedPreferences.getString("KeyWord", "");
				String[] values = str_keyword.split("\n");
				int length = values.length;
				// Walks the pieces backwards, so stored "a\nb" returns [b, a] with the newest
				// first. Blank pieces are dropped.
				for(int i=length-1; i >= startIndex; i--) {
					String keyword = values[i];
					if (keyword!=null&&!"".equals(keyword.trim())) {
						list.add(keyword);
					}
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	
	/**
	 * Requests popular keywords with the optional access token. On error code 0 the strings become
	 * hot tags, and tapping a tag searches for it through gotoURL.
	 */
	private void loadTopKeywordList() {
		try {
			RequestHelper.getInstance();
			Map<String, String> map = RequestHelper.getMap(getActivity());
			if ((CommonUtils.getCurrentUserInfo(activity)!=null)) {
				map.put("access_token", CommonUtils.getCurrentUserInfo(activity).getAccess_token());
	        }
			CommonUtils.submitDataAndGetFullResponseTOAsync(activity, "https://api.shop.example/V6/tuan/get_keyword_list.php", map, new CommonAsyncCallBack() {
				@Override
				public void onFinished(final String result_send) {
					try {
						if(result_send!=null&&!"".equals(result_send)){
							TuanItemListResultTO<String> itemListResultTO = new Gson().fromJson(result_send, new TypeToken<TuanItemListResultTO<String>>(){}.getType());
							if (itemListResultTO!=null) {
								if (itemListResultTO.getError_code() == 0) {
									final List<String> mDatas = new ArrayList<String>();
									for (String detailsItemTO : itemListResultTO.getData()) {
										mDatas.add(detailsItemTO);
									}
									// The tags and click listener are set inside the request
									// callback, and the listener indexes mDatas from this
									// response.
									mHotFlowTagLayout.addTags(mDatas);
									mHotFlowTagLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
										@Override
										public void tagClick(int pos) {
											keyword = mDatas.get(pos);
											gotoURL();
										}
									});
								}
							}
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFinishedTO(Object result) {
				}
			}, null);
		
		} catch (Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
	}
	
	/**
	 * true shows the result panel with the field set to keyword; false shows the keyword panel.
	 * Both branches update isShowSearchResult to match.
	 */
	private void showSearchResult(boolean showok){
		if (showok) {
			if (edittext_search!=null) {
				// Setting the text fires afterTextChanged, which updates the side button label for
				// the new content.
				edittext_search.setText(keyword);
			}
			isShowSearchResult = true;
			layout_mysearch.setVisibility(View.GONE);
			layout_searchresult.setVisibility(View.VISIBLE);
			
		}else{
			isShowSearchResult = false;
			layout_mysearch.setVisibility(View.VISIBLE);
			layout_searchresult.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resets the keyword and scan mode and empties the field. When the result adapter exists, it
	 * also clears the results and reloads history and popular keywords before showing the keyword
	 * panel.
	 */
	private void cancelSearch(){
		keyword = "";
		isQRScanSearch = false;
		if (edittext_search!=null) {
			edittext_search.setText("");
		}
		if (searchProductItemListAdapter!=null) {
			searchProductItemListAdapter.clearAll();
			loadMyKeywordList();
			loadTopKeywordList();
		}
		showSearchResult(false);
	}
	
	/**
	 * Grid adapter over a plain list of keyword strings. Data is replaced as a whole and redrawn
	 * through the fragment's handler.
	 */
	class KeywordGridViewAdapter extends BaseAdapter
	{
		private List<String> datalist = new ArrayList<String>();
		
		/**
		 * Replaces the contents rather than appending. notifyDataSetChanged is posted through
		 * handler because this can be called from a background thread.
		 */
		public void addDataList(List<String> list){
			if (datalist!=null) {
				datalist.clear();
			}
			datalist.addAll(list);
			handler.post(new Runnable() {
				public void run() {
					notifyDataSetChanged();
			    }
			});
		}
		
		@Override
		public int getCount() {
			return datalist!=null?datalist.size():0;
		}

		@Override
		public String getItem(int position) {
			// Positions outside the list return null instead of throwing.
			return datalist!=null&&position>=0&&position<datalist.size()?datalist.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				// Inflates a row only when no recycled view is given, and caches its TextView in a
				// ViewHolder tag for reuse.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.keyword_item_view, null);
					holder = new ViewHolder();
					holder.txt_keyword = (TextView) convertView.findViewById(R.id.txt_keyword);
					convertView.setTag(holder);// 绑定ViewHolder对象
				} else {
					holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
				}
				
				final String keyword = getItem(position);
				if (keyword!=null) {
					holder.txt_keyword.setText(keyword);
				}
			} catch (Exception e) {
				logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
			}
			return convertView;
		}
		class ViewHolder {
			TextView txt_keyword;
		}
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Matches on the scanner's result code alone. A non-empty ScanQRCodeResult extra switches
		// to upc mode and searches it at once; errors are logged.
		if (resultCode == QRCodeScannerActivity.SCAN_QRCODE_RESULTCODE) {
			try {
				Bundle bd = intent.getExtras();
				if(bd != null){
					String qrResult = bd.getString("ScanQRCodeResult");
					if (qrResult!=null&&!"".equals(qrResult)) {
						
						isQRScanSearch = true;
						keyword = qrResult;
						gotoURL();
					}
				}
			} catch (Exception e) {
				logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
			}
		}
	}

	/**
	 * Always hides the keyboard first. When results are showing, it returns to the keyword panel
	 * and returns false; otherwise it returns true.
	 */
	public boolean onBackPressed(){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
		}
		if (isShowSearchResult) {
			cancelSearch();
			return false;
		}else{
			return true;
		}
	}
}
