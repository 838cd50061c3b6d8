package com.daldalia.mapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.MainActivityBaseFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.ui.BadgeView;
import com.daldalia.mapp.common.ui.SearchActivity;
import com.daldalia.mapp.common.ui.SuperActivity;
import com.daldalia.mapp.common.ui.SwipeWebFragment;
import com.daldalia.mapp.myprofile.main.ui.ProfileContainerFragment;
import com.daldalia.mapp.privacy.CheckApp;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.shoppingcart.ui.ShoppingCartFragmentContainer;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.Constants;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主页: 底部 tab (拼团首页, 分享, 商家, 购物车, 我的) 的容器. 标题栏属于本页, tab 里的碎片通过
 * getActivity() 找到并设置它. Intent 里的 APP_NOTIFICATION_KEY "1" 打开首页, "3" 打开我的.
 */
public class MainActivity extends SuperActivity implements ProfileContainerFragment.ProfileContainerFragmentEventListener {

    private static final Logger logger = LoggerFactory.getLogger(MainActivity.class);

    public static final String TAB_HOME = "home";
    public static final String TAB_SHARE = "share";
    public static final String TAB_ORDER = "order";
    public static final String TAB_CART = "cart";
    public static final String TAB_PROFILE = "profile";

    /**
     * ProfileContainerFragment 未登录时打开登录页所用的请求码
     */
    private static final int REQUEST_LOGIN = 100;
    private static final int PICK_FROM_CAMERA = 1001;
    private static final int PICK_FROM_FILE = 1002;
    private static final int CROP_FROM_CAMERA = 1003;

    public static MainActivity instance;
    public static boolean isForeground = false;
    public static boolean isStart = false;

    public FragmentTabHost mainTabHostFragment;

    private TextView tvTitle;
    private BadgeView shoppingCartBadge;
    private int shoppingCartBadgeCounts;
    private Map<String, String> tabLabels = new HashMap<>();
    private String currentTabTag = TAB_HOME;
    private String previousTabTag = TAB_HOME;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageL;

    private double aspectX = 1;
    private double aspectY = 1;
    private int outputX = 200;
    private int outputY = 200;
    private boolean skipBuildInCrop;
    private Uri mImageCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        instance = this;
        isStart = true;

        tvTitle = (TextView) findViewById(R.id.action_bar_title);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.action_bar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });

        mainTabHostFragment = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // 各 tab 在用户同意隐私协议之后才建立
        ((CheckApp) getApplication()).whenAgreed(new Runnable() {
            @Override
            public void run() {
                initTabs();
                showRedEnvelop();
            }
        });
    }

    /** 已登录时查询红包活动，有红包则弹出红包界面 */
    private void showRedEnvelop() {
        if (!CommonUtils.isUserLogin(this)) {
            return;
        }
        RequestHelper.getInstance().getRedEnvelop(this, new HttpRequestListener<NotifyExtraTO.DataBean>() {
            @Override
            public void onSuccess(NotifyExtraTO.DataBean redPackage) {
                if (redPackage != null && !StringUtils.isBlank(redPackage.getImg())) {
                    JumpUtils.toRedPackageActivity(MainActivity.this, redPackage);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void initTabs() {
        mainTabHostFragment.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
        addTab(TAB_HOME, "首页", SwipeWebFragment.class, moduleArgs("home"));
        addTab(TAB_SHARE, "分享", SwipeWebFragment.class, moduleArgs("share"));
        addTab(TAB_ORDER, "商家", SwipeWebFragment.class, moduleArgs("order"));
        shoppingCartBadge = (BadgeView) addTab(TAB_CART, "购物车", ShoppingCartFragmentContainer.class, null)
                .findViewById(R.id.main_tab_badge);
        addTab(TAB_PROFILE, "我的", ProfileContainerFragment.class, null);
        mainTabHostFragment.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                previousTabTag = currentTabTag;
                currentTabTag = tabId;
                showHomeTabHost(true);
            }
        });

        // tab 建立时窗口已显示: 再选一次当前 tab, 让它的页面建立
        changeTab(currentTabTag);
        initTitleBarForCorrespondingTab();
        openTabFromIntent(getIntent());
        updateShoppingCartMarker();
    }

    private View addTab(String tag, String label, Class<?> clss, Bundle args) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.view_main_tab_indicator, null);
        ((TextView) indicator.findViewById(R.id.main_tab_label)).setText(label);
        tabLabels.put(tag, label);
        mainTabHostFragment.addTab(mainTabHostFragment.newTabSpec(tag).setIndicator(indicator), clss, args);
        return indicator;
    }

    private Bundle moduleArgs(String module) {
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        return bundle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTabFromIntent(intent);
    }

    private void openTabFromIntent(Intent intent) {
        String key = intent == null ? null : intent.getStringExtra(Constants.APP_NOTIFICATION_KEY);
        if ("1".equals(key)) {
            changeTab(TAB_HOME);
        } else if ("3".equals(key)) {
            changeTab(TAB_PROFILE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // 从其他页面 (如商品详情的选项弹窗加入购物车后) 回到主页时刷新角标; tab 建立之前没有角标
        if (shoppingCartBadge != null) {
            updateShoppingCartMarker();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStart = false;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 当前 tab 的容器碎片
     */
    private Fragment getCurrentTabFragment() {
        return getSupportFragmentManager().findFragmentByTag(mainTabHostFragment.getCurrentTabTag());
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentTabFragment();
        if (fragment instanceof SwipeWebFragment && fragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            // 没有内嵌页面时先让当前网页后退
            if (((SwipeWebFragment) fragment).isCurrentTabFragmentAbleToBacks()) {
                return;
            }
        } else if (fragment instanceof BaseContainerFragment && ((BaseContainerFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) != 0) {
            // 碎片发起的请求, super 已交给该碎片
            if ((requestCode & 0xffff) == REQUEST_LOGIN && TAB_PROFILE.equals(mainTabHostFragment.getCurrentTabTag())) {
                onProfileLoginReturned();
            }
            return;
        }
        switch (requestCode) {
            case PICK_FROM_CAMERA:
            case PICK_FROM_FILE:
            case CROP_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    onPicCaptured(requestCode, data);
                }
                return;
        }
        Fragment fragment = getCurrentTabFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 我的 tab 打开的登录页返回: 登录了就重建我的 tab, 否则回到上一个 tab.
     */
    private void onProfileLoginReturned() {
        Fragment fragment = getCurrentTabFragment();
        if (!(fragment instanceof ProfileContainerFragment) || ((ProfileContainerFragment) fragment).getCurrentFragment() != null) {
            return;
        }
        if (CommonUtils.getCurrentUserInfo(this) != null) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
            updateShoppingCartMarker();
        } else {
            changeTab(TAB_PROFILE.equals(previousTabTag) ? TAB_HOME : previousTabTag);
        }
    }

    @Override
    public void injectArgumentsForProfilePage(Fragment fragment) {
        // 我的 tab 的页面不需要本页另给参数
    }

    public void changeTab(String tag) {
        mainTabHostFragment.setCurrentTabByTag(tag);
    }

    public void gotoProfileTab() {
        changeTab(TAB_PROFILE);
    }

    /**
     * 退出登录后回到分享 tab, 购物车角标随之清零
     */
    public void gotoHomeShare() {
        changeTab(TAB_SHARE);
        updateShoppingCartMarker();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void showHomeTabHost(boolean show) {
        showHomeTabHostWithoutChangeTitleBar(show);
        if (show) {
            initTitleBarForCorrespondingTab();
        }
    }

    public void showHomeTabHostWithoutChangeTitleBar(boolean show) {
        mainTabHostFragment.getTabWidget().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTabHosts() {
        showHomeTabHostWithoutChangeTitleBar(true);
    }

    public void hideTabHosts() {
        showHomeTabHostWithoutChangeTitleBar(false);
    }

    /**
     * 把标题栏恢复成当前 tab 的样子: 首页显示搜索框, 其他 tab 显示标题; 购物车显示地区切换,
     * 我的显示消息和设置. 页面自己的按钮由各碎片再设置.
     */
    public void initTitleBarForCorrespondingTab() {
        String tag = mainTabHostFragment.getCurrentTabTag();
        boolean home = TAB_HOME.equals(tag);
        boolean profile = TAB_PROFILE.equals(tag);
        findViewById(R.id.action_bar_back).setVisibility(View.GONE);
        findViewById(R.id.action_bar_scan_code).setVisibility(View.GONE);
        findViewById(R.id.action_bar_search).setVisibility(home ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(home ? View.GONE : View.VISIBLE);
        tvTitle.setText(tabLabels.get(tag));
        findViewById(R.id.action_bar_sharing_to).setVisibility(View.GONE);
        findViewById(R.id.action_bar_coupon).setVisibility(View.GONE);
        findViewById(R.id.iv_chat_helper).setVisibility(View.GONE);
        findViewById(R.id.iv_finish).setVisibility(View.GONE);
        findViewById(R.id.action_bar_profile_settting).setVisibility(View.GONE);
        findViewById(R.id.action_bar_shopping_cart_change_area).setVisibility(TAB_CART.equals(tag) ? View.VISIBLE : View.GONE);
        findViewById(R.id.action_bar_profile_chat).setVisibility(profile ? View.VISIBLE : View.GONE);
        findViewById(R.id.action_bar_share).setVisibility(profile ? View.VISIBLE : View.GONE);
    }

    /**
     * 从服务器取购物车商品数更新角标; 未登录时角标清零.
     */
    public void updateShoppingCartMarker() {
        if (CommonUtils.getCurrentUserInfo(this) == null) {
            updateShoppingCartBadge(0);
            return;
        }
        new ShoppingCartService(this).getOnlineShoppingCartItemsCounts(new CommonAsyncCallBack<Integer>() {
            @Override
            public void onFinished(String result) {
            }

            @Override
            public void onFinishedTO(final Integer counts) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateShoppingCartBadge(counts);
                    }
                });
            }
        });
    }

    public int getShoppingCartBadgeCounts() {
        return shoppingCartBadgeCounts;
    }

    public void updateShoppingCartBadge(int counts) {
        shoppingCartBadgeCounts = counts;
        shoppingCartBadge.setBadgeCount(counts);
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadMessageL() {
        return mUploadMessageL;
    }

    public void setmUploadMessageL(ValueCallback<Uri[]> mUploadMessageL) {
        this.mUploadMessageL = mUploadMessageL;
    }

    public void setAspectX(double aspectX) {
        this.aspectX = aspectX;
    }

    public void setAspectY(double aspectY) {
        this.aspectY = aspectY;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    public void setSkipBuildInCrop(boolean skipBuildInCrop) {
        this.skipBuildInCrop = skipBuildInCrop;
    }

    /**
     * 拍照或从相册选图; 结果 (按 setAspectX/Y, setOutputX/Y 裁剪, 或 setSkipBuildInCrop 时不裁剪)
     * 交给当前 tab 顶层碎片的 setCroppedImageData.
     */
    public void showCaptureImgDialog() {
        String[] items = {getString(R.string.label_profile_change_pic_item1), getString(R.string.label_profile_change_pic_item2)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.label_profile_change_pic_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    if (item == 0) {
                        mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "haitao_temp_" + UUID.randomUUID().toString() + ".jpg"));
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                    }
                } catch (ActivityNotFoundException e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                }
            }
        });
        builder.create().show();
    }

    private void onPicCaptured(int requestCode, Intent data) {
        switch (requestCode) {
            case PICK_FROM_FILE:
                mImageCaptureUri = data == null ? null : data.getData();
            case PICK_FROM_CAMERA:
                if (mImageCaptureUri == null) {
                    return;
                }
                if (skipBuildInCrop) {
                    deliverCroppedImage(decodeImage(mImageCaptureUri));
                } else {
                    doCrop();
                }
                break;
            case CROP_FROM_CAMERA:
                Bundle extras = data == null ? null : data.getExtras();
                deliverCroppedImage(extras == null ? null : (Bitmap) extras.getParcelable("data"));
                break;
        }
    }

    private void doCrop() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        // 比例放大 100 倍, 以整数传递时保留比例
        intent.putExtra("aspectX", (int) Math.round(aspectX * 100));
        intent.putExtra("aspectY", (int) Math.round(aspectY * 100));
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            deliverCroppedImage(decodeImage(mImageCaptureUri));
        } else {
            startActivityForResult(intent, CROP_FROM_CAMERA);
        }
    }

    /**
     * 按 outputX/outputY 缩小读入
     */
    private Bitmap decodeImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= outputX
                    && options.outHeight / (options.inSampleSize * 2) >= outputY) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
            return null;
        }
    }

    private void deliverCroppedImage(Bitmap bitmap) {
        Fragment fragment = getCurrentTabFragment();
        Fragment top = fragment instanceof BaseContainerFragment ? ((BaseContainerFragment) fragment).getCurrentFragment() : null;
        if (top instanceof MainActivityBaseFragment) {
            ((MainActivityBaseFragment) top).setCroppedImageData(bitmap, mImageCaptureUri);
        }
    }
}
