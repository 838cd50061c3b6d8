package com.daldalia.mapp.customer.ui;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.common.ui.webview.BrowserJobTest;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HTML in text: a work order written with a picture and a link shows the picture from the stand-in and opens both. */
@RunWith(RobolectricTestRunner.class)
public class HtmlTextJobTest {

    /**
     * Category "30" is the one the submit below files under, and the page entry serves the png
     * body for the picture path in the work order's img.
     */
    static final String DATA = "{\"workorder_categories\":[{\"id\":\"30\",\"name\":\"其他\"}],\"pages\":{\"/pics/box.png\":{\"png\":\""
            + BrowserJobTest.BOX_PNG + "\"}}}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void showsThePictureAndOpensPictureAndLink() throws Exception {
        // Started before log-in and app start so both talk to this server; the After method stops
        // it.
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("hanna", "secret24");
        String info = "<p>箱子破了<img src=\"http://img.shop.example/pics/box.png\"></p><p><a href=\"http://www.mall.example/about/19/\">查看规则</a></p>";
        Jobs.startApp(); // the start sets up the image loader
        Jobs.await(l -> RequestHelper.getInstance().submitWorkOrder(RuntimeEnvironment.getApplication(), "30", "", "", info, null, l));
        WorkOrderDetailsActivity details = Jobs.launch(WorkOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailsActivity.class).putExtra("id", "1001"));
        // A one-slot array lets the lambda keep the view it found, since a local cannot be
        // assigned inside a lambda.
        TextView[] view = new TextView[1];
        // The text is filled only after the details load, so the test waits for the link text, not
        // just the view.
        Jobs.waitUntil(() -> (view[0] = details.findViewById(R.id.tv_info)) != null && view[0].getText().toString().contains("查看规则"), 10000);
        TextView text = view[0];
        assertEquals("箱子破了\uFFFC\n\n查看规则", text.getText().toString().trim()); // the picture stands in the text

        // the picture comes from the stand-in and takes its size
        Jobs.waitUntil(() -> image(text).getDrawable().getBounds().width() == 40, 10000);
        assertEquals(30, image(text).getDrawable().getBounds().height());

        // a tap on the picture opens the gallery at it; a tap on the link opens the page
        Spanned spanned = (Spanned) text.getText();
        ImageSpan picture = image(text);
        // The picture's tap is a separate ClickableSpan over the ImageSpan's range; exactly one
        // must sit there.
        ClickableSpan[] onPicture = spanned.getSpans(spanned.getSpanStart(picture), spanned.getSpanEnd(picture), ClickableSpan.class);
        assertEquals(1, onPicture.length);
        onPicture[0].onClick(text);
        // getNextStartedActivity takes the intent off the queue, so the call after the link tap
        // sees only the link's.
        Intent gallery = shadowOf(details).getNextStartedActivity();
        assertTrue(gallery.getComponent().getClassName().endsWith(".GalleryActivity"));
        assertEquals(Collections.singletonList("http://img.shop.example/pics/box.png"), gallery.getStringArrayListExtra("images"));
        // Any character of the link text lies under its span; the first one is used.
        int link = spanned.toString().indexOf("查看规则");
        spanned.getSpans(link, link + 1, ClickableSpan.class)[0].onClick(text);
        Intent web = shadowOf(details).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith(".WebViewActivity"));
        assertEquals("http://www.mall.example/about/19/", web.getStringExtra("url"));
    }

    private static ImageSpan image(TextView text) {
        // The text holds a single picture, so the first ImageSpan is the one.
        return ((Spanned) text.getText()).getSpans(0, text.getText().length(), ImageSpan.class)[0];
    }
}
