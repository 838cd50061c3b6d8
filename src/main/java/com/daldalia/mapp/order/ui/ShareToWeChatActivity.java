package com.daldalia.mapp.order.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多图分享到微信：文案复制到剪贴板，图片下载后交给微信好友或朋友圈
 */
public class ShareToWeChatActivity extends BaseActivity {
    /**
     * Each visible image is downloaded, saved to the cache and collected as a file Uri. Only then
     * is the whole set handed to ComponentUtils.shareImages.
     */
    private static final Logger logger = LoggerFactory.getLogger(ShareToWeChatActivity.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvShareTitle;
    private GridView mGridImages;
    private TextView mTvShareFriend;
    private TextView mTvShareCircle;

    private String shareTitle;
    private ArrayList<String> shareImages;

    @Override
    protected Object initLayout() {
        return R.layout.activity_share_to_wechat;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TrackUtils.onPageStart(this);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("图片分享");
        mTvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        mGridImages = (GridView) findViewById(R.id.grid_images);
        mTvShareFriend = (TextView) findViewById(R.id.tv_share_friend);
        mTvShareCircle = (TextView) findViewById(R.id.tv_share_circle);

        shareTitle = StringUtils.empty(getIntent().getStringExtra("shareWeChatTitle"));
        shareImages = getIntent().getStringArrayListExtra("shareWeChatImages");
        // A missing extra becomes an empty list, so getCount() and share() can use shareImages
        // without null checks.
        if (shareImages == null) {
            shareImages = new ArrayList<>();
        }
        mTvShareTitle.setText(shareTitle);
        mGridImages.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shareImages.size();
            }

            @Override
            public Object getItem(int position) {
                return shareImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // This grid only previews the images and has no selection, so the check mark is
                // hidden once, when the cell is inflated. A recycled cell already has it hidden.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_picture, parent, false);
                    convertView.findViewById(R.id.iv_check).setVisibility(View.GONE);
                }
                ImageLoad.displayImage(shareImages.get(position), (ImageView) convertView.findViewById(R.id.iv_picture));
                return convertView;
            }
        });
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0);
            }
        });
        mTvShareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    /**
     * 微信多图分享不带文字，先把文案复制到剪贴板；全部图片下载完成后再分享，type 为 1 时到朋友圈
     */
    private void share(final int type) {
        // With no images there is nothing to share, so the text is not copied and no toast is
        // shown either.
        if (shareImages.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("shareWeChatTitle", shareTitle));
            ToastHelper.showShort("文案已复制，可粘贴到微信");
        }
        final List<Uri> uris = new ArrayList<>();
        // This is a one-element array so the anonymous callback can increment it. It counts
        // successes and failures alike. Whichever callback arrives last triggers the share once.
        // Example: with 3 images and 1 failure, the third callback sees 3, and 2 Uris are shared.
        final int[] finished = {0};
        for (String url : shareImages) {
            // Uris are added in completion order, which may differ from the order of shareImages.
            ImageLoad.loadImage(url, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        String path = ImageUtil.saveImageToCache(mContext, loadedImage);
                        // An image that loaded but could not be saved still counts as finished. It
                        // is simply left out of the share.
                        if (path != null) {
                            uris.add(Uri.fromFile(new File(path)));
                        }
                    }
                    done();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, Object failReason) {
                    logger.warn("image not loaded: " + imageUri);
                    done();
                }

                private void done() {
                    finished[0]++;
                    // Not every image has reported yet.
                    if (finished[0] < shareImages.size()) {
                        return;
                    }
                    // Every image failed or could not be saved, so there is nothing to hand to
                    // WeChat.
                    if (uris.isEmpty()) {
                        ToastHelper.toastFail("图片下载失败");
                    } else {
                        ComponentUtils.shareImages(mContext, type, uris.toArray(new Uri[]{}));
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }
}
