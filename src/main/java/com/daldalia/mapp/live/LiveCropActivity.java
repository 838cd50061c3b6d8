/*
 * Shows a picture from the path Intent extra in a CropIwaView with a fixed-ratio frame. On
 * confirm, it saves the cropped region to a new PNG file in the app's files directory. The
 * isNotice extra selects both the frame ratio and the result code. The image is loaded through
 * ImageLoad first and handed to the crop view by URI once loading completes. The save-complete
 * listener returns the saved file path under cropSavePath and closes the screen.
 */
package com.daldalia.mapp.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.jaeger.library.StatusBarUtil;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.ConfigChangeListener;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.File;

/**
 * 截图
 */
public class LiveCropActivity extends BaseActivity {
    private TextView mTvCancel;
    private TextView mTvSure;
    private CropIwaView mCropView;

    private String path;
    /**
     * Read from the Intent with a default of false; it chooses both the aspect ratio and the
     * result code.
     */
    private boolean isNotice;

    @Override
    protected Object initLayout() {
        return R.layout.activity_live_crop;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        StatusBarUtil.setTranslucentForImageView(this, null);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mCropView = (CropIwaView) findViewById(R.id.crop_view);
        // -1 equals MATCH_PARENT, so the crop view fills its FrameLayout parent in both
        // directions.
        mCropView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        path = getIntent().getStringExtra("path");
        isNotice = getIntent().getBooleanExtra("isNotice", false);

        Log.d("LiveCropActivity", path);

        mCropView.configureImage().apply();
        if (isNotice) {
            // With dynamic crop off the frame keeps its ratio: 4:16 for notice images and 5:4
            // otherwise.
            mCropView.configureOverlay()
                    .setDynamicCrop(false)
                    .setAspectRatio(new AspectRatio(4, 16))
                    .apply();
        } else {
            mCropView.configureOverlay()
                    .setDynamicCrop(false)
                    .setAspectRatio(new AspectRatio(5, 4))
                    .apply();
        }

        // The crop view receives the image only after the loader finishes, using the URI the
        // loader reports.
        ImageLoad.loadImage2(path, new SimpleImageLoadingCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                mCropView.setImageUri(Uri.parse(imageUri));
            }
        });
    }

    @Override
    protected void initEvents() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each confirm makes a new timestamp-named target, so repeated taps write separate
                // files.
                Uri uri = createNewEmptyFile();
                Log.d("LiveCropActivity", "uri:" + uri);
                if (uri != null) {
                    // The saved result is delivered to the listener set through
                    // setCropSaveCompleteListener below.
                    mCropView.crop(new CropIwaSaveConfig(uri));
                }
            }
        });

        CropIwaResultReceiver cropResultReceiver = new CropIwaResultReceiver();
        cropResultReceiver.setListener(new CropIwaResultReceiver.Listener() {
            @Override
            public void onCropFailed(Throwable e) {
                //Do nothing
            }

            @Override
            public void onCropSuccess(Uri croppedUri) {
                //Do nothing
            }
        });

        mCropView.configureImage().addConfigChangeListener(new ConfigChangeListener() {
            @Override
            public void onConfigChanged() {
                Log.d("LiveCropActivity", "onConfigChanged ");
            }
        });

        mCropView.setCropSaveCompleteListener(new CropIwaView.CropSaveCompleteListener() {
            @Override
            public void onCroppedRegionSaved(Uri bitmapUri) {
                Log.d("LiveCropActivity", "onCroppedRegionSaved uri:" + bitmapUri);
                Intent intent = new Intent();
                // The path extra is added only for a non-null URI; the caller tells notice crops
                // from others by the result code.
                if (bitmapUri != null) {
                    intent.putExtra("cropSavePath", bitmapUri.getPath());
                }

                setResult(isNotice ? 12312 : 8888999, intent);
                finish();
            }
        });

        // Errors are only logged, so the screen stays open for another try or a cancel.
        mCropView.setErrorListener(new CropIwaView.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                Log.d("LiveCropActivity", "throwable:" + e);
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Creates new {@link Uri} for a file (currently file is a png type) inside application files directory
     */
    public static Uri createNewEmptyFile() {
        // The millisecond timestamp makes the name unique per call. Only a URI is built here, and
        // the crop view writes the file to it.
        File newFile = new File(AppApplication.getApp().getFilesDir(), System.currentTimeMillis() + ".png");
        return Uri.fromFile(newFile);
    }
}
