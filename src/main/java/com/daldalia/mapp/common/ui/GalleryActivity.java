/*
 * Full-screen viewer for a list of image URLs passed in the Intent extras "images" and
 * "selectPosition". initDatas creates one PinchImageView page per URL, but it loads an image only
 * into the page being shown: first for the start position, then from onPageSelected, which also
 * keeps the "n/total" counter current. The save button reloads the current page's image and hands
 * the bitmap to ImageUtil, and tapping any page closes the activity. addImageToGallery together
 * with storeThumbnail, and saveBmp2Gallery on its own, are separate ways to write a bitmap into
 * the device's shared image storage.
 */
package com.daldalia.mapp.common.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.PinchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 图片查看器
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * URLs taken from the Intent; their indices match both views and the pager positions.
     */
    private List<String> images;
    private int selectPosition;
    private ViewPager mVpGallery;
    private TextView mTvImagePosition;
    private TextView mTvImageSave;
    private FrameLayout mRoot;
    private ViewPagerAdapter viewPagerAdapter;
    private List<View> views;

    @Override
    protected Object initLayout() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mVpGallery = (ViewPager) findViewById(R.id.vp_gallery);
        mTvImagePosition = (TextView) findViewById(R.id.tv_image_position);
        mTvImageSave = (TextView) findViewById(R.id.tv_image_save);
        mRoot = (FrameLayout) findViewById(R.id.root);
        // The counter and the save button stay hidden unless initDatas finds at least one image.
        mTvImagePosition.setVisibility(View.GONE);
        mTvImageSave.setVisibility(View.GONE);
        SystemBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, this gives the black backdrop behind the images.
        mRoot.setBackgroundColor(Color.BLACK);

    }

    @Override
    protected void initEvents() {
        mTvImageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current index picks the URL, so the saved image is the page on
                // screen. The save and the toast run only when ImageLoad reports that loading is
                // complete.
                String path = images.get(mVpGallery.getCurrentItem());
                ImageLoad.loadImage(path, new SimpleImageLoadingCallback(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        //保存到本地
                        ImageUtil.saveImageToGallery(mContext, loadedImage);
                        ToastHelper.showShort("图片保存成功!");
                    }
                });
            }
        });
    }

    /**
     * Inserts a PNG entry into the shared image collection, writes the bitmap into it and adds a
     * 50×50 micro thumbnail. An exception before the thumbnail step deletes the inserted entry, so
     * no empty record stays behind.
     */
    public void addImageToGallery(Bitmap bitmap, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (bitmap != null) {
                OutputStream imageOut = contentResolver.openOutputStream(uri);
                try {
                    // PNG is lossless, so Bitmap.compress ignores the quality value 50 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, imageOut);
                } finally {
                    imageOut.close();
                }
                // The row id parsed from the inserted uri is what links the thumbnail to the
                // image.
                long id = ContentUris.parseId(uri);
                getRealPathFromURI(context, uri);
                try {
                    Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id,MediaStore.Images.Thumbnails.MINI_KIND, null);
                    storeThumbnail(contentResolver, miniThumb, id, 50F, 50F,MediaStore.Images.Thumbnails.MICRO_KIND);
                } catch (Exception thumbError) {
                    // The saved image stays even without a thumbnail.
                }
            }
        } catch (Exception e) {
            if (uri != null) {
                contentResolver.delete(uri, null, null);
            }
        }
    }

    /**
     * Returns the DATA column of the first row for the given uri. The finally block closes the
     * cursor both on return and when an exception is thrown while reading.
     */
    public String getRealPathFromURI(Context context, Uri contentUri){
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }finally{
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    /**
     * Scales source to width × height, records a thumbnail row with its kind, image id and size,
     * and writes the thumbnail as JPEG at quality 100. Each axis is scaled on its own: a 400×300
     * source with 50F, 50F gets a scale of 0.125 by about 0.1667 and comes out 50×50. Returns the
     * thumbnail, or null if opening or writing the stream fails.
     */
    protected Bitmap storeThumbnail(ContentResolver cr, Bitmap source, long id, float width, float height,int kind) {
        Matrix matrix = new Matrix();
        matrix.setScale(width / source.getWidth(), height / source.getHeight());
        Bitmap thumb = Bitmap.createBitmap(source, 0, 0,source.getWidth(), source.getHeight(), matrix, true);
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());
        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream thumbOut = cr.openOutputStream(url);
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
            thumbOut.close();
            return thumb;
        } catch (FileNotFoundException ex) {
            Log.e("IMAGE_COMPRESSION_ERROR", "File not found");
            ex.printStackTrace();
            return null;
        } catch (IOException ex) {
            Log.e("IMAGE_COMPRESSION_ERROR", "IO Exception");
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes bmp as a JPEG at quality 90 to DCIM/Camera/<picName>.jpg under external storage. Any
     * exception while writing is swallowed, and the stream is closed in finally.
     */
    public void saveBmp2Gallery(Bitmap bmp, String picName) {
        String fileName = null;
        File file = null;
        String folderPath = Environment.getExternalStorageDirectory() + File.separator +Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
        FileOutputStream fos = null;
        try {

            file = new File(folderPath, picName + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //上面的代码的目的是将图片保存为：  内部存储\DCIM\Camera\filename
        //而下面的代码是使其在手机图库中能看到
        if (file == null || !file.exists()) {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, fileName, null);
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        this.sendBroadcast(intent);
        ToastHelper.showShort("图片保存成功");

    }

    @Override
    protected void initDatas() {
        // Without an Intent, or with an empty list, the page stays blank and the counter and save
        // button stay hidden.
        if (getIntent() == null) return;
        images = getIntent().getStringArrayListExtra("images");
        selectPosition = getIntent().getIntExtra("selectPosition", 0);
        if (images == null || images.size() <= 0) return;
        mTvImagePosition.setVisibility(View.VISIBLE);
        mTvImageSave.setVisibility(View.VISIBLE);
        // Bottom padding equal to the navigation bar height plus 20dp keeps both labels above a
        // virtual navigation bar.
        int height = ScreenUtils.getVirtualBarHeight(this) + DensityUtil.dip2px(20);
        mTvImageSave.setPadding(0, 0, 0, height);
        mTvImagePosition.setPadding(0, 0, 0, height);

        views = new ArrayList<>();
        // Pages are created empty, and an image is loaded into a page only when that page is
        // shown.
        for (String s : images) {
            final PinchImageView pinchImageView = new PinchImageView(this);
            pinchImageView.setOnClickListener(this);
            views.add(pinchImageView);
        }
        viewPagerAdapter = new ViewPagerAdapter(views);
        mVpGallery.setAdapter(viewPagerAdapter);
        // selectPosition must be a valid index into images, because it is used directly below with
        // images.get.
        mVpGallery.setCurrentItem(selectPosition);
        // The listener is added after setCurrentItem, so the start page is loaded and numbered
        // here rather than by onPageSelected. Example: selectPosition 2 of 5 images shows "3/5".
        if (views.size() > 0) {
            String url = images.get(selectPosition);
            if (!TextUtils.isEmpty(url)) {
                ImageLoad.displayImage(url, (ImageView) views.get(selectPosition));
                mTvImagePosition.setText((selectPosition + 1) + "/" + images.size());
            }
        }
        mVpGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based, so position 0 of 4 shows "1/4". Returning to a page
                // calls displayImage for it again.
                mTvImagePosition.setText((position + 1) + "/" + images.size());
                String url = images.get(position);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoad.displayImage(url, (ImageView) views.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every page has this listener, so a single tap on any image closes the viewer.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
