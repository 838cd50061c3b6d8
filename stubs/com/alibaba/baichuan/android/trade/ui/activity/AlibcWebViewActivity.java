// Stand-in for Alibaba Baichuan trade SDK's web page (com.alibaba.baichuan.android.trade.ui.activity).
package com.alibaba.baichuan.android.trade.ui.activity;

import android.app.Activity;

public class AlibcWebViewActivity extends Activity {
}
