// Stand-in for Alibaba image search's result page (com.alibaba.imagesearch.ui).
package com.alibaba.imagesearch.ui;

import android.app.Activity;

public class SearchResultActivity extends Activity {
}
