package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransactionsJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        // One transport commission, id 71, worth 20.00, which the test takes below.
        api = Jobs.startStandIn("{\"invitation\":{\"ship_commissions\":[{\"id\":\"71\",\"price\":\"20.00\",\"status\":\"1\"}]}}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void historyListsMoneyInAndOutByTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("saver", "secret1");
        // a transport commission taken (make money) and a reward paid from the balance (articles)
        Jobs.await(l -> RequestHelper.getInstance().takeShipCommission(context, "71", l));
        // A reward of 5 paid from the balance; it is the only money out.
        Jobs.await(l -> RequestHelper.getInstance().getRewardAdd(context, "100999", 5, 1, "201", l));
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity account = Jobs.openFromProfileTab(main, R.id.layout_account);
        account.findViewById(R.id.tv_account_history).performClick();
        Activity history = Jobs.openNext(account);

        // The income tab is shown first and lists the commission as +20.00元.
        List<String> texts = Jobs.waitForText(history, "转运红包");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("收入", "支出", "+20.00元")));
        Jobs.clickText(history, "支出");
        texts = Jobs.waitForText(history, "打赏");
        // each record in its own tab only: money in as "+", money out as "-"
        assertTrue(texts.toString(), texts.contains("-5.0元"));
        // The commission must not appear as money out, and the reward must not appear as money in.
        assertFalse(texts.toString(), texts.contains("-20.00元") || texts.contains("+5.0元"));
    }
}
