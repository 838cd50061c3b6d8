package com.daldalia.mapp.groupbuying.ui.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.SearchActivity;
import com.daldalia.mapp.common.ui.SearchResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity as MainActivity's search bar opens it: hot words, history, typed and scanned keywords; the results' products and articles tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void typedHotAndScannedKeywordsListTheMatchingProducts() throws Exception {
        // Key "3" holds two tabs, search_type 1 for products and 2 for articles; only share 202's
        // info holds "洗面奶".
        api = Jobs.startStandIn("{\"nav_menus\":{\"3\":[{\"id\":31,\"name\":\"商品\",\"show_type\":\"1\",\"search_type\":1},"
                + "{\"id\":32,\"name\":\"晒单文章\",\"show_type\":\"1\",\"search_type\":2}]},\"keywords\":[\"燕麦\",\"面霜\"],"
                + "\"shares\":[{\"id\":201,\"title\":\"燕麦片的三种吃法\",\"show_template\":4},"
                + "{\"id\":202,\"title\":\"冬季护肤心得\",\"info\":\"<p>洁面用温和的洗面奶</p>\",\"show_template\":4}],"
                + "\"products\":[{\"id\":101,\"name\":\"有机燕麦片\",\"price\":39.9},{\"id\":103,\"name\":\"保湿面霜\",\"price\":128.0},"
                + "{\"id\":104,\"name\":\"温和洗面奶\",\"price\":59.0}]}");
        Activity search = open();
        // Hot words load first; "燕麦" is one of them.
        Jobs.waitForText(search, "燕麦");
        ((EditText) search.findViewById(R.id.edittext_search)).setText("面霜");
        // With text in the box the button reads 搜索; empty, it reads 取消.
        Jobs.clickText(search, "搜索");
        Activity results = results(search);
        List<String> texts = Jobs.waitForText(results, "保湿面霜");
        assertFalse(texts.toString(), texts.contains("有机燕麦片"));
        EditText again = (EditText) results.findViewById(R.id.edittext_search);
        again.setText("洗面奶");
        // The results screen searches again in place from the keyboard's search action.
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        texts = Jobs.waitForText(results, "温和洗面奶");
        assertFalse(texts.toString(), texts.contains("保湿面霜"));
        Jobs.clickText(results, "晒单文章"); // the articles tab: the one whose content holds the keyword
        texts = Jobs.waitForText(results, "冬季护肤心得");
        assertFalse(texts.toString(), texts.contains("燕麦片的三种吃法"));

        search = open();
        Jobs.waitForText(search, "燕麦");
        ViewGroup history = (ViewGroup) search.findViewById(R.id.flowTagLayout);
        // History is newest first: "洗面奶" was searched after "面霜".
        assertEquals("洗面奶", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("面霜", ((TextView) history.getChildAt(1)).getText().toString());
        // A hot word searches straight away, without typing.
        Jobs.clickText(search, "燕麦");
        texts = Jobs.waitForText(results(search), "有机燕麦片");
        assertFalse(texts.toString(), texts.contains("保湿面霜"));

        search = open();
        TuanProductSearchFragment fragment = (TuanProductSearchFragment) ((SearchActivity) search).getSupportFragmentManager()
                .findFragmentById(R.id.container_framelayout);
        // Hands in a scan result as the scanner would; the request and result codes must match the
        // fragment's constants.
        fragment.onActivityResult(TuanProductSearchFragment.SCAN_QRCODE_REQUESTCODE, QRCodeScannerActivity.SCAN_QRCODE_RESULTCODE,
                new Intent().putExtra("ScanQRCodeResult", "温和洗面奶"));
        Jobs.waitForText(results(search), "温和洗面奶");

        // an empty keyword: the button reads 取消 and closes the screen
        search = open();
        ((EditText) search.findViewById(R.id.edittext_search)).setText("");
        Jobs.clickText(search, "取消");
        assertTrue(search.isFinishing());
        // No results screen starts for an empty keyword.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void hotWordsThatFailToLoadShowTheCodesMessage() throws Exception {
        api = Jobs.startStandIn("{}");
        // Stopped at once so the hot-word request fails.
        api.stop();
        Activity search = open();
        Jobs.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // A failed load shows the common server-error message and keeps the screen open.
        assertEquals(search.getString(R.string.msg_common_server_data_error), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }

    /** The screen as the search bar starts it; the first start of the app asks the privacy agreement, accepted. */
    private static Activity open() {
        Activity search = Jobs.launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // The privacy dialog shows only on the first start; later opens find the old one no longer
        // showing.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return search;
    }

    private static Activity results(Activity search) {
        // peek leaves the intent queued, so openNext can still start it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(search.isFinishing());
        return Jobs.openNext(search);
    }
}
