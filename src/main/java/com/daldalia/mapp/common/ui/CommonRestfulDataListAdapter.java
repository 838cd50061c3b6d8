/*
 * BaseAdapter that passes every row call to a wrapped AbsTOListAdapter and fills that adapter from
 * a JSON response fetched asynchronously at construction. Gson parses the response into resultClz,
 * and the result is cast to ListResultTO, so resultClz has to be that type or a subtype. When
 * error_code is 0, the result's data becomes the wrapped adapter's list. After each non-empty
 * response, the dataLoaded hook runs and notifyDataSetChanged makes the list view read counts and
 * rows from the wrapped adapter again.
 */
package com.daldalia.mapp.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.daldalia.mapp.base.ui.AbsTOListAdapter;
import com.daldalia.mapp.common.exception.ServerMsgErrorException;
import com.daldalia.mapp.common.exception.ServerReturnWrongDataException;
import com.daldalia.mapp.common.exception.ServerStatusErrorException;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.ListResultTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonRestfulDataListAdapter<T, RDT> extends BaseAdapter {

	// Logger
	private final static Logger logger = LoggerFactory
			.getLogger(CommonRestfulDataListAdapter.class);
	private AbsTOListAdapter wrappedAdapter;

	public CommonRestfulDataListAdapter(AbsTOListAdapter wrappedAdapter,
			String url, Map params, Class<RDT> resultClz) {
		this.wrappedAdapter = wrappedAdapter;
		try {
			// The request starts inside the constructor and the callback arrives later. Submission
			// failures are only logged, and the adapter then stays with whatever the wrapped
			// adapter already holds.
			commonLoadData(url, params, resultClz);
		} catch (ServerReturnWrongDataException e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		} catch (ServerMsgErrorException e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		} catch (ServerStatusErrorException e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
	}

	protected void commonLoadData(String url, Map params, final Class<RDT> resultTOClz)
			throws ServerReturnWrongDataException, ServerMsgErrorException,
			ServerStatusErrorException {
		try {
			CommonUtils.submitDataAndGetFullResponseStringAsync(url, params,
							new CommonAsyncCallBack() {
								@Override
								public void onFinished(String resultStr) {
									Object result = null;
									// An empty response returns before dataLoaded and
									// notifyDataSetChanged.
									if (StringUtils.isEmpty(resultStr))
										return;
									try {
										// A parse failure leaves result null, so the list stays
										// unchanged, but dataLoaded and the change notification
										// still run.
										result = new Gson().fromJson(resultStr,
												resultTOClz);
									} catch (Exception ex) {
										// Do nothing for the
										// moment
									}
									// A resultClz that is not a ListResultTO throws
									// ClassCastException here.
									ListResultTO tMapResultTO = (ListResultTO) (result);
									// A non-zero error_code keeps the previous list.
									if (tMapResultTO != null
											&& tMapResultTO.getError_code() == 0) {
										wrappedAdapter.setDataList(tMapResultTO
												.getData());
										
									}
									dataLoaded();
									notifyDataSetChanged();
								}

								@Override
								public void onFinishedTO(Object mapResultTO) {
									// Do nothing here
								}
							});
		} catch (Exception ex) {
			// Any exception from submitting becomes ServerReturnWrongDataException with the same
			// message, which the constructor catches.
			throw new ServerReturnWrongDataException(ex.getMessage());
		}
	}
	
	/**
	 * Hook for subclasses. It runs after each non-empty response, just before the views are
	 * refreshed.
	 */
	protected void dataLoaded(){
		
	}

	/**
	 * Every count, item and view comes from the wrapped adapter, so its list is the only data this
	 * adapter shows.
	 */
	public int getCount() {
		return wrappedAdapter.getCount();
	}

	public Object getItem(int position) {
		return wrappedAdapter.getItem(position);
	}

	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return wrappedAdapter.getView(position, convertView, parent);
	}

}
