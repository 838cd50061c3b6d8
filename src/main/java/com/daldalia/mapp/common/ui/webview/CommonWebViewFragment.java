/*
 * WebViewFragment that, on the share and site tabs, opens links leading away from the first loaded
 * URL in a separate CommonActivity instead of in place.
 */
package com.daldalia.mapp.common.ui.webview;

import android.content.Intent;
import android.os.Bundle;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonActivity;

public class CommonWebViewFragment extends WebViewFragment {


	public static CommonWebViewFragment newInstance(String url, String title, boolean isRootTabPage) {
		CommonWebViewFragment f = new CommonWebViewFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		f.setArguments(args);
		f.setRootTabPage(isRootTabPage);
		f.setCurrentURL(url);

		// firstUrl is static, so each newInstance with a non-null URL replaces the value all
		// instances compare against.
		if (url != null) {
			f.initiatedURL = url;
			firstUrl = f.initiatedURL;
		}
		logger.debug("SHDEBUG-->CommonWebViewFragment-->:" + f + ",,," + url);

		return f;
	}


	@Override
	protected boolean doShouldOverrideUrlLoading(String url) {

		if (url.startsWith("yy")) {
			return false;
		}
		String currentTab = MainActivity.instance.mainTabHostFragment.getCurrentTabTag();

		// For example, with firstUrl A, a link to B on the share tab starts CommonActivity showing
		// B and returns true; the same link on any other tab, or A itself, returns false.
		if (!firstUrl.equals(url) && (currentTab.equals("share") || currentTab.equals("site"))) {
			Intent intent = new Intent(getActivity(), CommonActivity.class);
			intent.putExtra("COMMON_ACTIVITY_LAYOUT_ID", R.layout.fragment_container);
			intent.putExtra("COMMON_ACTIVITY_TITLE_ID", R.string.label_page_share);
			intent.putExtra("COMMON_ACTIVITY_CONTAINER_ID", R.id.container_framelayout);
			intent.putExtra("COMMON_ACTIVITY_URL", url);
			startActivity(intent);
			return true;
		}
		return false;
	}

}
