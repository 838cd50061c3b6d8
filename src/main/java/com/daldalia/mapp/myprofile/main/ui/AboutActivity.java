/*
 * Builds the about screen: it shows the app version, the combined size of three storage
 * directories, and a list of titled links fetched from the server, and it handles clearing those
 * directories, checking for updates and opening the store page. BaseActivity's onCreate calls
 * initViews, initEvents and initDatas in that order. The directory fields are therefore set by
 * initDatas before any of the public View-taking handlers run. clearCache reuses those same fields
 * when it deletes the directories. Each handler creates its dialog or update manager lazily and
 * keeps it for later calls.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.daldalia.mapp.utils.FileUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.UpdateManager;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能介绍 : 关于页面
 */
public class AboutActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(AboutActivity.class);
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private TextView mTvVersion;
    private LinearLayout mItemLayout;
    private TextView mTvCacheSize;
    private UpdateManager updateManager;
    private DialogProgress dialogProgress;
    /**
     * These three directories are captured in initDatas and deleted later by clearCache; any of
     * them may be null, which initDatas checks before measuring.
     */
    private File filesDir;
    private File cacheDir;
    private File imageDir;

    @Override
    protected Object initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mItemLayout = (LinearLayout) findViewById(R.id.item_layout);
        mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);

        // INVISIBLE hides the menu icon but keeps its space, so the action bar layout does not
        // shift.
        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mTvActionTitle.setText(R.string.label_about);
        mTvVersion.setText("当前版本号 : V " + AppUtils.getAppVersionName());

        // Paired with onPageEnd in onDestroy, so tracking covers the screen's whole lifetime.
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        filesDir = getFilesDir();
        cacheDir = getCacheDir();
        imageDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        // Sums the three directories and skips any that is null; for example 2 MB of files, no
        // cache and 500 KB of images give 2.5 MB before formatting.
        long size = 0;
        if (filesDir != null) {
            size += FileUtils.getDirSize(filesDir);
        }
        if (cacheDir != null) {
            size += FileUtils.getDirSize(cacheDir);
        }
        if (imageDir != null) {
            size += FileUtils.getDirSize(imageDir);
        }
        // A total of zero shows the literal "0KB" rather than whatever the formatter would produce
        // for 0.
        String cache = "0KB";
        if (size > 0) {
            cache = FileUtils.formatFileSize(size);
        }
        logger.debug("缓存大小 " + cache);
        mTvCacheSize.setText(cache);

        // Success with a non-empty list replaces every existing row; a null or empty list leaves
        // the layout unchanged, and failure is ignored.
        RequestHelper.getInstance().userAbout(this, new HttpRequestListener<List<UserIndexTO.NewsListBean>>() {
            @Override
            public void onSuccess(List<UserIndexTO.NewsListBean> newsData) {
                if (newsData != null && newsData.size() > 0) {
                    mItemLayout.removeAllViews();
                    // Each item gets one inflated row; item is final so the click listener can
                    // read its URL, and a blank URL makes the row do nothing when tapped.
                    for (final UserIndexTO.NewsListBean item : newsData) {
                        View user_item;
                        user_item = View.inflate(mContext, R.layout.view_user_center_item, null);
                        final TextView tv_user_item_title = (TextView) user_item
                                .findViewById(R.id.tv_user_item_title);
                        tv_user_item_title.setText(item.getTitle());
                        user_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isNoneBlank(item.getUrl()))
                                    WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, item.getUrl());
                            }
                        });
                        mItemLayout.addView(user_item);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Runs the deletion on the calling thread while the progress dialog shows. The delayed step
     * hides the dialog, shows the toast and resets the label to "0KB", and it is posted whether or
     * not the deletion threw.
     */
    public void clearCache(final View view) {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(mContext);
        }
        dialogProgress.showProgress(true);
        try {
            FileUtils.deleteDirWithFile(filesDir);
            FileUtils.deleteDirWithFile(cacheDir);
            FileUtils.deleteDirWithFile(imageDir);
        } catch (Exception e) {
            e.printStackTrace();
            dialogProgress.showProgress(false);
        }
        // postDelayed on the clicked view runs the runnable on the UI thread 500 ms later, so the
        // dialog is visible for at least that long.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogProgress.showProgress(false);
                ToastHelper.showShort("缓存已清除");
                mTvCacheSize.setText("0KB");
            }
        }, 500L);
    }

    /**
     * The update manager is created once and reused. A success payload is cast to String and shown
     * as a short toast. A failure message goes to toastFail.
     */
    public void update(final View view) {
        if (updateManager == null) {
            updateManager = new UpdateManager(mContext);
        }
        updateManager.checkUpdateInfo(new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                ToastHelper.showShort((String) o);
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.toastFail(msg);
            }
        });
    }

    public void star(View view) {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
