package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.WebViewClientUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** The currency converter from a page link: rates from the stand-in, amounts converted both ways and on switching currency. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void convertsWithTheServedRates() throws Exception {
        api = Jobs.startStandIn("{\"exchange_rates\":[{\"money_name\":\"美元\",\"money_name_en\":\"USD\",\"exchange_rate\":7.1},"
                + "{\"money_name\":\"日元\",\"money_name_en\":\"JPY\",\"exchange_rate\":0.05}]}");
        MainActivity main = Jobs.startApp();
        // The converter is opened the way a page link opens it, with no WebView.
        WebViewClientUtils.shouldOverrideUrlLoading(main, null, true, "haitao://com.daldalia.mapp/exchange_rate");
        Activity converter = Jobs.openNext(main);
        Jobs.waitForText(converter, "当前汇率: 7.1");
        EditText foreign = converter.findViewById(R.id.ed_change_price);
        EditText rmb = converter.findViewById(R.id.ed_rmb_price);

        // The field with focus is the source. 10 USD at 7.1 gives 71 yuan.
        foreign.requestFocus();
        foreign.setText("10");
        assertEquals("71", rmb.getText().toString());
        // Switching currency converts the same 10 at the JPY rate: 10 × 0.05 = 0.5.
        Jobs.clickText(converter, "日元");
        assertEquals("当前汇率: 0.05", ((android.widget.TextView) converter.findViewById(R.id.info)).getText().toString());
        assertEquals("0.5", rmb.getText().toString());
        // An empty amount clears the other field instead of showing 0.
        foreign.setText("");
        assertEquals("", rmb.getText().toString());

        rmb.requestFocus();
        // Now yuan is the source, still at JPY: 3 / 0.05 = 60.
        rmb.setText("3");
        assertEquals("60", foreign.getText().toString());
    }
}
