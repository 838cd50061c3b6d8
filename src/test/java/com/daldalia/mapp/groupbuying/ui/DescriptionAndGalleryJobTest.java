package com.daldalia.mapp.groupbuying.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.GalleryActivity;
import com.daldalia.mapp.utils.ImageClickJavascriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "long description and gallery": a double tap on the details' image opens the gallery at it and a
 * swipe shows the next; the description entry opens ProductDetailsActivity with the product's HTML,
 * whose image tap (the page's imagelistener.openImage) opens the gallery at that image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DescriptionAndGalleryJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void imagesOpenTheGalleryAndTheDescriptionItsPage() throws Exception {
        // No log-in: images and description need none.
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Activity details = ProductDetailsJobTest.openDetails("测试奶粉");
        Jobs.waitForText(details, "测试奶粉");

        ViewPager images = details.findViewById(R.id.loopviewpager_imgs);
        Jobs.waitUntil(() -> images.getChildCount() > 0, 10000);
        View image = images.getChildAt(0);
        // Two clicks make the double tap that opens the gallery.
        image.performClick();
        image.performClick();
        Activity gallery = Jobs.openNext(details);
        assertTrue(gallery instanceof GalleryActivity);
        // "1/2": product 1's pic_list holds two images.
        Jobs.waitForText(gallery, "1/2");
        ((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(1);
        Jobs.waitForText(gallery, "2/2");

        details.findViewById(R.id.fg_home_item_btn_goto_product_details).performClick();
        Activity page = Jobs.openNext(details);
        Jobs.waitForText(page, "商品详细");
        WebView web = page.findViewById(R.id.webview);
        // The description is loaded as data with a base URL from the product's desc, not by
        // address.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("进口奶粉"));
        ((ImageClickJavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistener")).openImage("http://img.shop.example/1d.jpg");
        // The description holds a single image, so the gallery reads "1/1".
        Jobs.waitForText(Jobs.openNext(page), "1/1");
    }
}
