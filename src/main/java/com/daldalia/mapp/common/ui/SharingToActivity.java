/*
 * Shows a share sheet for the page passed in by intent, offering social share targets and
 * follow-up navigation actions that are returned to the caller. onCreate parses box-metadata and
 * forwarder-address JSON extras, reveals shop, signup and forwarder buttons depending on which is
 * present, and asks the server to save the current URL; a product id in that reply reveals review
 * and price-history buttons. Share buttons tag the launching intent with an ACTION extra and pass
 * it to doShare, which wraps the URL in a redirect link and calls the QQ, WeChat or Weibo helper.
 * Navigation buttons instead put ACTION and ACTION_DATA on the same intent, set it as RESULT_OK
 * and finish. QQ and Weibo replies come back through onActivityResult and onNewIntent, using the
 * SDK handles that doShare stored.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.packageforwarding.to.MinedProductTO;
import com.daldalia.mapp.share.to.BoxMetadataTO;
import com.daldalia.mapp.share.to.ForwarderAddressTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.ToastHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the WeChat event handler and as the Weibo response handler; onNewIntent passes this
 * instance to the Weibo API, while the WeChat callbacks only log.
 */
public class SharingToActivity extends Activity implements IWXAPIEventHandler, IWeiboHandler.Response{
    private static final Logger logger = LoggerFactory.getLogger(SharingToActivity.class);

    /**
     * Assigned only by a QQ share, so onActivityResult forwards results to the QQ SDK only after
     * one has started.
     */
    private Tencent mTencent;
    /**
     * Assigned only by a Weibo share; onNewIntent skips response handling while it is null.
     */
    private IWeiboShareAPI iWeiboShareAPI;

    /**
     * Stays null when the BOX_METADATA_JSON extra is missing or empty; its shop id decides whether
     * the shop and signup buttons appear and builds the shop link.
     */
    private BoxMetadataTO boxMetadataTO;
    /**
     * Only its presence is used: non-null reveals the forwarder button.
     */
    private ForwarderAddressTO forwarderAddressTO;
    /**
     * Filled asynchronously by the save-URL callback; while it is null or blank, the price-history
     * and review buttons finish without setting a result.
     */
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sharing_to);

        SystemBarUtil.setTintColor(this,getResources().getColor(R.color.black));

        // Any of these extras may be absent; the share data itself is read later from the same
        // intent in doShare.
        String currentURL = getIntent().getStringExtra("CURRENT_URL");
        String boxMetadataJson = getIntent().getStringExtra("BOX_METADATA_JSON");
        String forwarderAddressJson = getIntent().getStringExtra("FORWARDER_ADDRESS_JSON");

        // Gson throws on malformed JSON, so a bad extra fails onCreate instead of leaving the
        // field null.
        if (StringUtils.isNotEmpty(boxMetadataJson)){
            boxMetadataTO = new Gson().fromJson(boxMetadataJson,BoxMetadataTO.class);
        }
        if (StringUtils.isNotEmpty(forwarderAddressJson)){
            forwarderAddressTO = new Gson().fromJson(forwarderAddressJson,ForwarderAddressTO.class);
        }

        // A non-empty shop id reveals the separator, signup, shop and bottom scroll row together,
        // then fetches the shop logo.
        if (boxMetadataTO != null && StringUtils.isNotEmpty(boxMetadataTO.getShop_id())) {
            findViewById(R.id.sharing_to_buts_grp_separator_line).setVisibility(View.VISIBLE);
            findViewById(R.id.sharing_to_btn_signup).setVisibility(View.VISIBLE);
            findViewById(R.id.sharing_to_btn_shop).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_hs).setVisibility(View.VISIBLE);

            final ImageView imageView = (ImageView)findViewById(R.id.sharing_to_btn_shop_img);
            // getShopLogoURL parses the id with Integer.parseInt, so a non-numeric shop id throws
            // here before any loading starts.
            ImageLoad.loadImage(getShopLogoURL(boxMetadataTO.getShop_id()), new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage != null){
                        // Scales the loaded logo to 32 dp on each side, as converted by dip2px,
                        // before rounding it; a null load result leaves the placeholder image.
                        Bitmap tempBmp = ComponentUtils.scaleImg(loadedImage, ComponentUtils.dip2px(getApplicationContext(),32), ComponentUtils.dip2px(getApplicationContext(),32));
                        if (tempBmp != null){
                            // Passes the scaled bitmap's height as the corner radius.
                            imageView.setImageBitmap(ComponentUtils.getRoundedRectBitmap(tempBmp, tempBmp.getHeight()));
                        }
                    }
                }
            });
        }

        // The bottom row and separator are shown from several independent places, so any single
        // source of actions can make the row visible.
        if (forwarderAddressTO != null){
            findViewById(R.id.sharing_to_btn_forwarder).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_hs).setVisibility(View.VISIBLE);
            findViewById(R.id.sharing_to_buts_grp_separator_line).setVisibility(View.VISIBLE);
        }

        // Cancel and taps on the root background both finish without setResult, so the caller
        // receives the default cancelled result.
        findViewById(R.id.sharing_to_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingToActivity.this.finish();
            }
        });
        findViewById(R.id.sharing_to_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingToActivity.this.finish();
            }
        });

        // Listeners are attached to every button, including hidden ones, so visibility alone
        // controls which actions the user can reach.
        initializeSharingButtons();

        ((HorizontalScrollView) findViewById(R.id.sharing_to_scrollview)).setHorizontalScrollBarEnabled(false);
        ((HorizontalScrollView) findViewById(R.id.bottom_hs)).setHorizontalScrollBarEnabled(false);

        // onFinished only logs the raw reply; onFinishedTO casts the parsed result to
        // SingleResultTO holding a MinedProductTO.
        CommonUtils.requestToSaveURL(this, currentURL, false, new CommonAsyncCallBack() {
            @Override
            public void onFinished(String jsonStr) {
                Log.i("DEBUG-SH", "requestToSaveURL:" + jsonStr);
            }

            @Override
            public void onFinishedTO(Object resultTO) {
                if (resultTO != null && ((SingleResultTO) resultTO).getData() != null){
                    MinedProductTO minedProductTO = (MinedProductTO) ((SingleResultTO)resultTO).getData();
                    productId = minedProductTO.getProduct_id();
                    // Treats a blank id or the string "0" as no product, so the review and
                    // price-history buttons stay hidden.
                    if (StringUtils.isNotBlank(productId) && !"0".equals(productId)) {
                        findViewById(R.id.sharing_to_btn_review).setVisibility(View.VISIBLE);
                        findViewById(R.id.sharing_to_btn_price_history).setVisibility(View.VISIBLE);
                        findViewById(R.id.bottom_hs).setVisibility(View.VISIBLE);
                        findViewById(R.id.sharing_to_buts_grp_separator_line).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Share buttons route through doShare and leave the sheet open; navigation buttons return
     * ACTION and ACTION_DATA to the caller and finish.
     */
    private void initializeSharingButtons(){
        View wxButton = findViewById(R.id.sharing_to_btn_wx);
        View wxCircleButton = findViewById(R.id.sharing_to_btn_wx_circle);
        View qqButton = findViewById(R.id.sharing_to_btn_qq);
        View qqCircleButton = findViewById(R.id.sharing_to_btn_qq_circle);
        View sinaWeiboButton = findViewById(R.id.sharing_to_btn_sina_weibo);
        View shopButton = findViewById(R.id.sharing_to_btn_shop);
        View signupButton = findViewById(R.id.sharing_to_btn_signup);
        View forwarderButton = findViewById(R.id.sharing_to_btn_forwarder);
        View priceHistoryButton = findViewById(R.id.sharing_to_btn_price_history);
        View reviewButton = findViewById(R.id.sharing_to_btn_review);

        sinaWeiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getIntent returns the launching intent itself, so ACTION is added to it and
                // doShare reads the share parcel the caller put there.
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "share_to_weibo");
                doShare(data);
            }
        });

        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "share_to_wx");
                doShare(data);
            }
        });

        wxCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION","share_to_wx_circle");
                doShare(data);
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "share_to_qq");
                doShare(data);
            }
        });

        qqCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "share_to_qq_circle");
                doShare(data);
            }
        });

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "goto_shop_home_page");
                // Replaces the %@ placeholder with the shop id; the button is only made visible
                // when that id is non-empty.
                data.putExtra("ACTION_DATA", "http://www.shopsite.example/faxian/store/store_view.php?id=%@".replace("%@",SharingToActivity.this.boxMetadataTO.getShop_id()));
                SharingToActivity.this.setResult(Activity.RESULT_OK, data);
                SharingToActivity.this.finish();
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "goto_signup_page");
                // Returns the registration URL taken from the box metadata.
                data.putExtra("ACTION_DATA", SharingToActivity.this.boxMetadataTO.getUrl_reg());
                SharingToActivity.this.setResult(Activity.RESULT_OK, data);
                SharingToActivity.this.finish();
            }
        });

        forwarderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = SharingToActivity.this.getIntent();
                data.putExtra("ACTION", "goto_address_page");
                // The forwarder button can be shown without box metadata, so ACTION_DATA may be
                // null here.
                data.putExtra("ACTION_DATA", SharingToActivity.this.boxMetadataTO != null ? SharingToActivity.this.boxMetadataTO.getUrl_add_address() : null);
                SharingToActivity.this.setResult(Activity.RESULT_OK, data);
                SharingToActivity.this.finish();
            }
        });

        priceHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no product id, no result is set and finish returns the default cancelled
                // result.
                if (StringUtils.isNotBlank(productId)) {
                    Intent data = SharingToActivity.this.getIntent();
                    data.putExtra("ACTION", "goto_price_history_page");
                    // The product id replaces %@, e.g. id 42 gives a path ending in
                    // product_price_history.php?id=42.
                    data.putExtra("ACTION_DATA", "http://h5.shopsite.example/faxian/product/product_price_history.php?id=%@".replace("%@", productId));
                    SharingToActivity.this.setResult(Activity.RESULT_OK, data);
                }
                SharingToActivity.this.finish();
            }
        });

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isNotBlank(productId)) {
                    Intent data = SharingToActivity.this.getIntent();
                    data.putExtra("ACTION", "goto_review_page");
                    // Same substitution, with a #review fragment appended after the id.
                    data.putExtra("ACTION_DATA", "http://h5.shopsite.example/faxian/product/product_view.php?id=%@#review".replace("%@", productId));
                    SharingToActivity.this.setResult(Activity.RESULT_OK, data);
                }
                SharingToActivity.this.finish();
            }
        });
    }

    /**
     * Appends the current millisecond time to the type, e.g. "img" at time 1000 gives "img1000"; a
     * null type gives the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Rebuilds a WeChat request from the intent extras and returns its transaction id.
     */
    private String getTransaction(){
        final GetMessageFromWX.Req req = new GetMessageFromWX.Req(getIntent().getExtras());
        return req.transaction;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Integer.parseInt throws on a non-numeric or out-of-range id. Example: id 1234567 gives
     * millions 1 and thousands 234, so the path becomes /1/234/1234567/1234567_0.jpg!48; id 987
     * gives /0/0/987/987_0.jpg!48.
     */
    public String getShopLogoURL(String shopID){
        final int ID = Integer.parseInt(shopID);

        // Logos are stored in folders split by millions and thousands of the shop id
        StringBuilder url = new StringBuilder();
        final int millionsPart = ID / 1000000;
        final int thousandsPart = ID % 1000000 / 1000;

        url.append("http://img.shopsite.example/store/logo/").append(millionsPart);
        url.append("/").append(thousandsPart).append("/").append(ID);
        url.append("/").append(ID).append("_0.jpg!48");

        return url.toString();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch below only breaks, so a WeChat reply is logged and nothing else happens.
        Log.i("DEBUG-SH::", "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            default:
                break;
        }
    }

    /**
     * Reads the SharingInfoTO parcel stored under its canonical class name. It returns without
     * sharing when the parcel or its URL is missing, fills in a default title and image, rewrites
     * the URL, then dispatches on the ACTION extra.
     */
    public void doShare(Intent data){

        SharingInfoTO sharingInfo = data.getParcelableExtra(SharingInfoTO.class.getCanonicalName());
        if (data == null || sharingInfo == null){
            logger.error("Couldn't get sharing info");

            return;

        }else if (sharingInfo.getUrl() == null) {
            logger.error("Couldn't get sharing URL");

            return;
        }
        // A blank title becomes the fixed fallback, and a missing image becomes the bundled logo,
        // so the later branches normally have a bitmap to use.
        if (StringUtils.isBlank(sharingInfo.getTitle())){

            sharingInfo.setTitle("ShopSite");
        }
        if (sharingInfo.getImg() == null){
            sharingInfo.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        }
        // Wraps the share URL in the redirect link. The URL is encoded as a query value. The source
        // parameter is added only when a current user exists.
        String shortURL = "http://r.shopsite.example/app/?url=";
        // Uri.encode escapes the target, e.g. "a b?x=1" becomes "a%20b%3Fx%3D1", so it survives as
        // a single query value.
        shortURL += Uri.encode(sharingInfo.getUrl());
        // The current user is looked up twice, once with the activity and once with the
        // application context; when it exists, its id is appended as the source parameter.
        shortURL += (CommonUtils.getCurrentUserInfo(this)!=null)?("&source=" + CommonUtils.getCurrentUserInfo(getApplicationContext()).getId()):"";
        logger.debug(SharingToActivity.this + " is current fragment.");

        final String shareType = data.getStringExtra("ACTION");
        // Replaced before dispatch, so every share target receives the redirect link instead of
        // the original URL.
        sharingInfo.setUrl(shortURL);

        // One helper serves both QQ targets, with the boolean selecting the circle variant; a null
        // description falls back to the title. The returned handle is kept for onActivityResult.
        if ("share_to_qq_circle".equals(shareType) || "share_to_qq".equals(shareType)) {
            mTencent = ComponentUtils.shareToQQ(this, sharingInfo.getUrl(), sharingInfo.getTitle(), sharingInfo.getImgURL(),
                    sharingInfo.getDesc()==null?sharingInfo.getTitle():sharingInfo.getDesc(),
                    "share_to_qq_circle".equals(shareType));

        }else if ("share_to_wx_circle".equals(shareType) || "share_to_wx".equals(shareType)) {

            // With an image URL, sharing waits for the asynchronous load and happens in the
            // callback; otherwise it shares immediately with the bitmap already set.
            if (StringUtils.isNotBlank(sharingInfo.getImgURL())) {
                ImageLoad.loadImage(sharingInfo.getImgURL(), new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            Matrix matrix = new Matrix();
                            // Scales each axis independently to 50 px, ignoring aspect ratio, e.g.
                            // a 200x100 image gets factors 0.25 and 0.5 and becomes 50x50.
                            matrix.setScale(50f / loadedImage.getWidth(), 50f / loadedImage.getHeight());
                            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);

                            sharingInfo.setImg(bitmap);

                        }else {
                            // On a failed load, the existing image, normally the default logo, is
                            // kept.
                            if (sharingInfo.getImg() == null){
                                sharingInfo.setImg(BitmapFactory.decodeResource(getResources(),R.drawable.logo));
                            }
                        }
                        // Shares only when the URL and title are non-empty and either an image URL
                        // or a bitmap exists; a failed check skips the share silently.
                        if (!StringUtils.isEmpty(sharingInfo.getUrl()) &&
                                !StringUtils.isEmpty(sharingInfo.getTitle()) &&
                                (!StringUtils.isEmpty(sharingInfo.getImgURL()) || sharingInfo.getImg() != null)) {

                            ComponentUtils.shareToWX(SharingToActivity.this, sharingInfo.getUrl(), sharingInfo.getTitle(), sharingInfo.getImgURL(), sharingInfo.getImg(),
                                    sharingInfo.getDesc()==null?sharingInfo.getTitle():sharingInfo.getDesc(),
                                    "share_to_wx_circle".equals(shareType));

                        }
                    }
                });
            }else {
                // No image URL, so the share goes out synchronously with the bitmap set earlier.
                logger.debug("Sharing IMG URL:else");
                if (!StringUtils.isEmpty(sharingInfo.getUrl()) &&
                        !StringUtils.isEmpty(sharingInfo.getTitle()) &&
                        (!StringUtils.isEmpty(sharingInfo.getImgURL()) || sharingInfo.getImg() != null)) {

                    ComponentUtils.shareToWX(this, sharingInfo.getUrl(), sharingInfo.getTitle(), sharingInfo.getImgURL(), sharingInfo.getImg(),sharingInfo.getDesc()==null?sharingInfo.getTitle():sharingInfo.getDesc(),
                            "share_to_wx_circle".equals(shareType));

                }
            }
        }else if ("share_to_weibo".equals(shareType)){

            // Same asynchronous pattern as the WeChat branch, but the thumbnail is scaled to 80x80
            // px.
            if (StringUtils.isNotBlank(sharingInfo.getImgURL())) {
                ImageLoad.loadImage(sharingInfo.getImgURL(), new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        // Keep the default image when loading failed
                        if (loadedImage != null) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(80f / loadedImage.getWidth(), 80f / loadedImage.getHeight());
                            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);

                            sharingInfo.setImg(bitmap);
                        }

                        // The bitmap is compressed to JPEG at quality 100, and the resulting bytes
                        // are what the Weibo helper receives.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        sharingInfo.getImg().compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bitmapData = baos.toByteArray();

                        // Stored so that onNewIntent can pass the Weibo reply back to onResponse.
                        iWeiboShareAPI = ComponentUtils.shareToWeibo(SharingToActivity.this, sharingInfo.getTitle(),
                                sharingInfo.getDesc()==null?sharingInfo.getTitle():sharingInfo.getDesc() , sharingInfo.getUrl(), bitmapData);
                    }
                });
            }else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                sharingInfo.getImg().compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bitmapData = baos.toByteArray();

                // The synchronous path uses the default or caller-provided bitmap, compressed the
                // same way.
                iWeiboShareAPI = ComponentUtils.shareToWeibo(SharingToActivity.this, sharingInfo.getTitle(),
                        sharingInfo.getDesc()==null?sharingInfo.getTitle():sharingInfo.getDesc(), sharingInfo.getUrl(), bitmapData);
            }
        }
    }

    /**
     * The QQ SDK receives its share result through this callback, and only when a QQ share has
     * created mTencent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Weibo app returns to this activity with a new intent; handleWeiboResponse then calls
     * onResponse on this instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (iWeiboShareAPI != null){
            iWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Shows a toast for success, cancel and failure; any other error code produces no
        // feedback.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastHelper.toastSuccess(getString(R.string.label_common_sharing_success));
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastHelper.toastFail(getString(R.string.label_common_sharing_cancel));
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastHelper.toastFail(getString(R.string.label_common_sharing_failed));
                break;
        }
    }
}
