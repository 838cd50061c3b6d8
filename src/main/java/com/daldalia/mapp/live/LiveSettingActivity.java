/*
 * Runs the form for creating or editing a scheduled interactive live broadcast, with a title, a
 * description, a cover image, an optional notice image, a preview video, and start and end times.
 * When the intent carries a MyLiveBeanTO, initDatas fills the form and switches it to edit mode.
 * Picked images are compressed, turned upright when needed, and sent to a crop screen, and the
 * cropped path comes back through onActivityResult. startLive checks the fields, uploads any local
 * files in sequence through uploadImage and uploadVideo, and then sends a create or update
 * request. remindLive is a separate booking flow that needs only a title, a description, a cover
 * and a single start time from selectTime.
 */
package com.daldalia.mapp.live;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.UploadFileUtils;
import com.daldalia.mapp.utils.VideoUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveSettingActivity extends BaseActivity {
    /**
     * Used by the compression and upload steps to log file paths and raw upload responses.
     */
    private static final Logger logger = LoggerFactory.getLogger(LiveSettingActivity.class);
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private DialogProgress dialogProgress;
    /**
     * Replaced in initViews by the intent extra, and becomes null when that extra is absent. Only
     * remindLive sends it.
     */
    private String store_id = "";
    private String product_id = "";
    /**
     * Start time for the remindLive flow only, separate from start_time. It stays empty until
     * selectTime sets it, and once it is set, remindLive skips the picker and uploads.
     */
    private String startTime = "";
    /**
     * Holds a local file path after selection and crop, or the existing remote URL in edit mode.
     * startLive treats an "http" prefix as already uploaded.
     */
    private String mImagePath = "";
    /**
     * Optional notice image path, following the same local-path-or-URL rule as mImagePath. An
     * empty value means no notice image is sent in create mode.
     */
    private String mNoticePath = "";
    /**
     * Either a filesystem path resolved from the video picker or, in edit mode, the stored remote
     * video URL. The "http" prefix again decides whether it must be uploaded.
     */
    private String videoPath = "";
    private EditText mEdTitle;
    private EditText mEdDesc;
    private int screenWidth;
    /**
     * A quarter of the screen width left after a 38dp margin. For example, a 1080px screen where
     * dip2px(38) returns 114 gives (1080 - 114) / 4 = 241 after integer division.
     */
    private int gridWidth;
    private ImageView mIvVideo;
    private TextView mTvStartLive;
    /**
     * Non-null only when editing an existing broadcast. This null check is what startLive uses to
     * choose between update and create.
     */
    private MyLiveBeanTO myLiveBeanTO;
    private TextView mTvSelectStartTime;
    private TextView mTvSelectEndTime;
    /**
     * Request code passed to startActivityForResult for the image selector path and matched in
     * onActivityResult. These codes are static but not final, so any code can change them.
     */
    public static int REQUEST_CODE_CHOOSE = 1001;
    public static int REQUEST_CODE_CHOOSE_VIDEO = 1002;
    /**
     * Formatted start and end times set by selectTimes or copied from the bean in edit mode.
     * startLive refuses to submit while either is empty.
     */
    private String start_time;
    private String end_time;
    private ImageView mIvPhotoNoticePic;
    private ImageView mIvPhoto;

    @Override
    protected Object initLayout() {
        // The base activity inflates this layout resource.
        return R.layout.activity_live_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        dialogProgress = new DialogProgress(this);
        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mIvPhotoNoticePic = findViewById(R.id.iv_photo_notice_pic);
        mIvPhoto = findViewById(R.id.iv_photo);
        // Both image previews stay hidden until a path exists, either from edit data in initDatas
        // or from a crop result in onActivityResult.
        mIvPhotoNoticePic.setVisibility(View.GONE);
        mIvPhoto.setVisibility(View.GONE);

        // getStringExtra returns null for a missing key, so these can lose their "" defaults here.
        store_id = getIntent().getStringExtra("store_id");
        product_id = getIntent().getStringExtra("product_id");
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mEdDesc = (EditText) findViewById(R.id.ed_desc);
        screenWidth = CommonUtils.getScreenWidth(LiveSettingActivity.this);
        // Computed once from the screen width at setup.
        gridWidth = (screenWidth - DensityUtil.dip2px(38)) / 4;
        mIvVideo = findViewById(R.id.iv_video);
        mTvActionTitle.setText("发布互动直播");
        mTvSelectStartTime = (TextView) findViewById(R.id.tv_select_start_time);
        mTvSelectEndTime = (TextView) findViewById(R.id.tv_select_end_time);
        // In edit mode initDatas relabels this submit button. Its click is handled by startLive.
        mTvStartLive = (TextView) findViewById(R.id.tv_start_live);
    }

    @Override
    protected void initEvents() {
        // Leaving through the back icon discards the form. Nothing entered is stored.
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Type 1 writes start_time and type 2 writes end_time. See selectTimes.
        mTvSelectStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimes(1);
            }
        });
        mTvSelectEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimes(2);
            }
        });

        // Tapping the cover preview opens the gallery with a one-item list at index 0. When no
        // path is set, the tap does nothing.
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mImagePath)) {
                    ArrayList<String> data = new ArrayList<>();
                    data.add(mImagePath);
                    JumpUtils.toGalleryActivity(mContext, data, 0);
                }
            }
        });

        // Same gallery preview for the notice image, keyed on mNoticePath.
        mIvPhotoNoticePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mNoticePath)) {
                    ArrayList<String> data = new ArrayList<>();
                    data.add(mNoticePath);
                    JumpUtils.toGalleryActivity(mContext, data, 0);
                }
            }
        });
    }

    /**
     * Chains two dialogs: a date picker seeded with today, whose callback opens a 24-hour time
     * picker seeded with the current time. Only after both are confirmed does the chosen field
     * change. If either dialog is dismissed without confirming, the previous value stays.
     */
    private void selectTimes(int type) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // DatePicker months are zero-based, so monthOfYear 0 becomes 1. The
                        // trailing space separates the date from the time appended next.
                        final String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ";
                        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Hour and minute are appended without padding, so 9 and 5 give
                                // "9:5:00" after the date part.
                                String dateTime = date + hourOfDay + ":" + minute + ":00";
                                // Round-trips the string through DateUtils with the pattern
                                // yyyy-MM-dd HH:mm:ss to rewrite it in that layout. If parsing or
                                // formatting throws, the unpadded string is kept as it is.
                                try {
                                    long aLong = DateUtils.stringToLong(dateTime, "yyyy-MM-dd HH:mm:ss");
                                    dateTime = DateUtils.longToString(aLong, "yyyy-MM-dd HH:mm:ss");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Only types 1 and 2 store a value. Any other type lets the
                                // dialogs run but changes nothing.
                                switch (type) {
                                    case 1:
                                        start_time = dateTime;
                                        mTvSelectStartTime.setText(start_time);
                                        break;
                                    case 2:
                                        end_time = dateTime;
                                        mTvSelectEndTime.setText(end_time);
                                        break;
                                }
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    @Override
    protected void initDatas() {
        // A missing or null "MyLiveBeanTO" extra means create mode: the method returns and the
        // form stays empty, with its labels from the layout.
        myLiveBeanTO = (MyLiveBeanTO) getIntent().getSerializableExtra("MyLiveBeanTO");
        if (null == myLiveBeanTO) {
            return;
        }
        mTvStartLive.setText("修改互动直播");
        mEdTitle.setText(StringUtils.empty(myLiveBeanTO.getTitle()));
        mEdDesc.setText(StringUtils.empty(myLiveBeanTO.getDesc()));
        // These time strings are shown and submitted as they arrive from the bean, without passing
        // through selectTimes' formatting.
        start_time = StringUtils.empty(myLiveBeanTO.getBegin_time());
        end_time = StringUtils.empty(myLiveBeanTO.getEnd_time());
        mTvSelectStartTime.setText(start_time);
        mTvSelectEndTime.setText(end_time);
        // The cover preview is made visible in every edit case. The notice preview is shown only
        // when the bean has a notice picture.
        mIvPhoto.setVisibility(View.VISIBLE);
        mImagePath = StringUtils.empty(myLiveBeanTO.getPic_big());
        ImageLoad.displayImage(mImagePath, mIvPhoto);

        mNoticePath = StringUtils.empty(myLiveBeanTO.getStore_notice_pic());
        if (!TextUtils.isEmpty(myLiveBeanTO.getStore_notice_pic())) {
            ImageLoad.displayImage(mNoticePath, mIvPhotoNoticePic);
            mIvPhotoNoticePic.setVisibility(View.VISIBLE);
        }
        // A thumbnail is built from the stored video location at 100x100. Only when that returns a
        // bitmap does the video view become visible and clickable to play the video.
        videoPath = StringUtils.empty(myLiveBeanTO.getNotice_video());
        Bitmap bitmap = VideoUtils.createVideoThumbnail(videoPath, 100, 100);
        if (bitmap != null) {
            mIvVideo.setVisibility(View.VISIBLE);
            mIvVideo.setImageBitmap(bitmap);
            mIvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toLiveVideoActivity(mContext, videoPath, "");
                }
            });
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It opens the picture selector for a single
     * image, and onActivityResult handles the pick under REQUEST_CODE_CHOOSE.
     */
    public void selectImage(View view) {
        JumpUtils.toSelectPictureActivity(this, 1);
    }

    public void selectNotice(View view) {
        // Same selector, but passes 454, the value onActivityResult checks for the notice-image
        // branch.
        JumpUtils.toSelectPictureActivity(this, 1, 454);
    }

    /**
     * Handles four flows. Crop results are recognised by result code: 8888999 for the cover and
     * 12312 for the notice. Selector and video results are recognised by request code. The two
     * result-code checks do not return, so the request-code chain below still runs on the same
     * call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (8888999 == resultCode && null != data) {
            // The cropped image path arrives in the "cropSavePath" extra and replaces the cover
            // path. The preview is then shown.
            mImagePath = data.getStringExtra("cropSavePath");
            Log.d("LiveSettingActivity", mImagePath);
            ImageLoad.displayImage(mImagePath, mIvPhoto);
            mIvPhoto.setVisibility(View.VISIBLE);
        }
        if (12312 == resultCode && null != data) {
            mNoticePath = data.getStringExtra("cropSavePath");
            Log.d("LiveSettingActivity", mNoticePath);
            ImageLoad.displayImage(mNoticePath, mIvPhotoNoticePic);
            mIvPhotoNoticePic.setVisibility(View.VISIBLE);
        }
        // For a picked cover, the first selected path is compressed to a JPEG of at most 640x480
        // at quality 75. It is rotated when its orientation reads 90 degrees, and the result is
        // handed to the crop screen.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (Activity.RESULT_OK == resultCode) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                if (null != paths && paths.size() > 0) {
                    String originPath = paths.get(0);
                    // Logs the source path at error level so it shows in the logs alongside the
                    // compressed path below.
                    logger.error("压缩之前的文件 = " + originPath);
                    File file = new File(originPath);
                    // A path that no longer exists on disk is ignored, leaving mImagePath
                    // unchanged.
                    if (file.exists()) {
                        try {
                            File out = new Compressor(mContext)
                                    .setMaxHeight(480)
                                    .setMaxWidth(640)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .compressToFile(file);
                            String compressPath = out.getAbsolutePath();
                            logger.error("压缩之后的文件 = " + compressPath);
                            // Only a reading of exactly 90 triggers rotation. Any other value
                            // keeps the compressed file as it is. If toDegree returns null,
                            // mImagePath keeps its previous value, and that value is what goes to
                            // the crop screen.
                            if (ImageUtil.readPictureDegree(originPath) == 90) {
                                Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                                Bitmap bitmap1 = ImageUtil.toDegree(bitmap);
                                if (bitmap1 != null) {
                                    mImagePath = ImageUtil.saveBitmap(this, bitmap1);
                                }
                            } else {
                                mImagePath = compressPath;
                            }
                            JumpUtils.toLiveCropActivity(mContext, mImagePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 454) {
            if (Activity.RESULT_OK == resultCode) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                if (null != paths && paths.size() > 0) {
                    String originPath = paths.get(0);
                    logger.error("压缩之前的文件 = " + originPath);
                    File file = new File(originPath);
                    if (file.exists()) {
                        try {
                            File out = new Compressor(mContext)
                                    .setMaxHeight(480)
                                    .setMaxWidth(640)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .compressToFile(file);
                            String compressPath = out.getAbsolutePath();
                            logger.error("压缩之后的文件 = " + compressPath);
                            if (ImageUtil.readPictureDegree(originPath) == 90) {
                                Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                                Bitmap bitmap1 = ImageUtil.toDegree(bitmap);
                                if (bitmap1 != null) {
                                    mNoticePath = ImageUtil.saveBitmap(this, bitmap1);
                                }
                            } else {
                                mNoticePath = compressPath;
                            }
                            // Unlike the cover call, the crop screen is opened here with an extra
                            // true argument.
                            JumpUtils.toLiveCropActivity(mContext, mNoticePath, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
            if (resultCode == RESULT_OK) {
                Uri mUri = data.getData();
                videoPath = VideoUtils.getPath(mContext, mUri);
                Log.d("LiveSettingActivity", videoPath);
                // ThumbnailUtils returns null when it cannot read the file, and
                // setImageBitmap(null) then leaves the view empty but still visible.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                mIvVideo.setVisibility(View.VISIBLE);
                mIvVideo.setImageBitmap(bitmap);
                mIvVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toLiveVideoActivity(mContext, videoPath, "");
                    }
                });
            }
        }
    }

    /**
     * Checks fields in a fixed order: title, description, cover, video, start time, end time. It
     * stops at the first missing one with a toast. The notice image is the only optional input.
     * After that, it either updates in edit mode or creates a new broadcast.
     */
    public void startLive(View view) {
        final String title = mEdTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.toastFail("输入直播标题");
            return;
        }
        final String desc = mEdDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastHelper.toastFail("输入直播描述");
            return;
        }
        if (TextUtils.isEmpty(mImagePath)) {
            ToastHelper.toastFail("选择直播封面");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            ToastHelper.toastFail("选择预告短片");
            return;
        }
        if (TextUtils.isEmpty(start_time)) {
            ToastHelper.toastFail("选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(end_time)) {
            ToastHelper.toastFail("选择结束时间");
            return;
        }
        // Captured before any upload begins, so the create branch decides on the notice image from
        // the value at click time.
        final String store_notice_pic = mNoticePath;

        if (myLiveBeanTO != null) {
            // In edit mode, an "http" prefix marks a value still pointing at the stored remote
            // file, so only the other files need uploading. The four branches below cover every
            // combination of the two flags.
            boolean isUploadImg = mImagePath.startsWith("http");
            boolean isUploadVideo = videoPath.startsWith("http");
            // This flag is only logged. Every update call passes mNoticePath as it stands, without
            // uploading it.
            boolean isUploadNoticeImg = !TextUtils.isEmpty(mNoticePath) && mNoticePath.startsWith("http");
            Log.d("LiveSettingActivity", "isUploadImg: " + isUploadImg);
            Log.d("LiveSettingActivity", "isUploadVideo: " + isUploadVideo);
            Log.d("LiveSettingActivity", "isUploadNoticeImg: " + isUploadNoticeImg);
            if (isUploadImg && isUploadVideo) {
                // Both files are already remote, so the update is sent at once with the current
                // URLs. The progress dialog stays up until the listener answers.
                dialogProgress.showProgress(true);
                RequestHelper.getInstance().updateLive(mContext,
                        myLiveBeanTO.getId(),
                        title,
                        desc,
                        start_time,
                        end_time,
                        mImagePath,
                        videoPath,
                        mNoticePath,
                        new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object o) {
                                dialogProgress.showProgress(false);
                                try {
                                    // The response is read as a JSON string. An error_code of 0
                                    // means success and closes the screen. A missing error_code
                                    // defaults to -1 and shows error_message, which may be empty.
                                    JSONObject jsonObject = new JSONObject((String) o);
                                    int error_code = jsonObject.optInt("error_code", -1);
                                    String error_message = jsonObject.optString("error_message", "");
                                    if (error_code == 0) {
                                        ToastHelper.toastSuccess("修改成功");
                                        finish();
                                    } else {
                                        ToastHelper.toastFail(error_message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // An unparsable response is sent through onFailure, so the
                                    // dialog is dismissed and a failure toast is shown.
                                    onFailure("修改失败");
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                dialogProgress.showProgress(false);
                                ToastHelper.toastFail(msg);
                            }
                        });
            } else if (!isUploadImg && !isUploadVideo) {
                dialogProgress.showProgress(true);
                uploadImage(mImagePath, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String img) {
                        if (img == null) {
                            dialogProgress.showProgress(false);
                            ToastHelper.toastFail("封面上传失败!");
                        } else {
                            uploadVideo(videoPath, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String videoUrl) {
                                    if (videoUrl == null) {
                                        dialogProgress.showProgress(false);
                                        ToastHelper.toastFail("视频上传失败!");
                                    } else {
                                        RequestHelper.getInstance().updateLive(mContext,
                                                myLiveBeanTO.getId(),
                                                title,
                                                desc,
                                                start_time,
                                                end_time,
                                                img,
                                                videoUrl,
                                                mNoticePath,
                                                new HttpRequestListener() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        dialogProgress.showProgress(false);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject((String) o);
                                                            int error_code = jsonObject.optInt("error_code", -1);
                                                            String error_message = jsonObject.optString("error_message", "");
                                                            if (error_code == 0) {
                                                                ToastHelper.toastSuccess("修改成功");
                                                                finish();
                                                            } else {
                                                                ToastHelper.toastFail(error_message);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            onFailure("修改失败");
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String msg) {
                                                        dialogProgress.showProgress(false);
                                                        ToastHelper.toastFail(msg);
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (!isUploadImg && isUploadVideo) {
                dialogProgress.showProgress(true);
                uploadImage(mImagePath, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String img) {
                        if (img == null) {
                            dialogProgress.showProgress(false);
                            ToastHelper.toastFail("封面上传失败!");
                        } else {
                            RequestHelper.getInstance().updateLive(mContext,
                                    myLiveBeanTO.getId(),
                                    title,
                                    desc,
                                    start_time,
                                    end_time,
                                    img,
                                    videoPath,
                                    mNoticePath,
                                    new HttpRequestListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            dialogProgress.showProgress(false);
                                            try {
                                                JSONObject jsonObject = new JSONObject((String) o);
                                                int error_code = jsonObject.optInt("error_code", -1);
                                                String error_message = jsonObject.optString("error_message", "");
                                                if (error_code == 0) {
                                                    ToastHelper.toastSuccess("修改成功");
                                                    finish();
                                                } else {
                                                    ToastHelper.toastFail(error_message);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                onFailure("修改失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            dialogProgress.showProgress(false);
                                            ToastHelper.toastFail(msg);
                                        }
                                    });
                        }
                    }
                });
            } else if (isUploadImg && !isUploadVideo) {
                dialogProgress.showProgress(true);
                uploadVideo(videoPath, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String videoUrl) {
                        if (videoUrl == null) {
                            dialogProgress.showProgress(false);
                            ToastHelper.toastFail("视频上传失败!");
                        } else {
                            RequestHelper.getInstance().updateLive(mContext,
                                    myLiveBeanTO.getId(),
                                    title,
                                    desc,
                                    start_time,
                                    end_time,
                                    mImagePath,
                                    videoUrl,
                                    mNoticePath,
                                    new HttpRequestListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            dialogProgress.showProgress(false);
                                            try {
                                                JSONObject jsonObject = new JSONObject((String) o);
                                                int error_code = jsonObject.optInt("error_code", -1);
                                                String error_message = jsonObject.optString("error_message", "");
                                                if (error_code == 0) {
                                                    ToastHelper.toastSuccess("修改成功");
                                                    finish();
                                                } else {
                                                    ToastHelper.toastFail(error_message);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                onFailure("修改失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            dialogProgress.showProgress(false);
                                            ToastHelper.toastFail(msg);
                                        }
                                    });
                        }
                    }
                });
            }
        } else {
            dialogProgress.showProgress(true);
            uploadImage(mImagePath, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String img) {
                    if (img == null) {
                        dialogProgress.showProgress(false);
                        ToastHelper.toastFail("封面上传失败!");
                    } else {
                        if (TextUtils.isEmpty(store_notice_pic)) {
                            uploadVideo(videoPath, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String videoUrl) {
                                    if (videoUrl == null) {
                                        dialogProgress.showProgress(false);
                                        ToastHelper.toastFail("视频上传失败!");
                                    } else {
                                        // The success and failure handling matches the update
                                        // branches, with create-specific toast texts.
                                        RequestHelper.getInstance().getCreateLive(mContext, title, desc, start_time, end_time, img, videoUrl, "", new HttpRequestListener() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                dialogProgress.showProgress(false);
                                                try {
                                                    JSONObject jsonObject = new JSONObject((String) o);
                                                    int error_code = jsonObject.optInt("error_code", -1);
                                                    String error_message = jsonObject.optString("error_message", "");
                                                    if (error_code == 0) {
                                                        ToastHelper.toastSuccess("创建成功");
                                                        finish();
                                                    } else {
                                                        ToastHelper.toastFail(error_message);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    onFailure("创建失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(String msg) {
                                                dialogProgress.showProgress(false);
                                                ToastHelper.toastFail(msg);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Goes through the same helper as the cover, so a parse failure here
                            // shows the cover-failure toast from uploadImage before the
                            // notice-specific toast below.
                            uploadImage(mNoticePath, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String noticeImg) {
                                    if (noticeImg == null) {
                                        dialogProgress.showProgress(false);
                                        ToastHelper.toastFail("公告图片上传失败!");
                                    } else {
                                        uploadVideo(videoPath, new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String videoUrl) {
                                                if (videoUrl == null) {
                                                    dialogProgress.showProgress(false);
                                                    ToastHelper.toastFail("视频上传失败!");
                                                } else {
                                                    // All three uploaded URLs are sent together. The
                                                    // request is reached only if each upload in the
                                                    // chain returned non-null.
                                                    RequestHelper.getInstance().getCreateLive(mContext, title, desc, start_time, end_time, img, videoUrl, noticeImg, new HttpRequestListener() {
                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            dialogProgress.showProgress(false);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject((String) o);
                                                                int error_code = jsonObject.optInt("error_code", -1);
                                                                String error_message = jsonObject.optString("error_message", "");
                                                                if (error_code == 0) {
                                                                    ToastHelper.toastSuccess("创建成功");
                                                                    finish();
                                                                } else {
                                                                    ToastHelper.toastFail(error_message);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                onFailure("创建失败");
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(String msg) {
                                                            dialogProgress.showProgress(false);
                                                            ToastHelper.toastFail(msg);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates a new UploadFileUtils for each call. The callback gets the "url" from the response
     * only when the upload reports success and the response code is 200. Otherwise it gets null. A
     * null callback is allowed, and the upload still runs.
     */
    public void uploadVideo(String p, final ValueCallback<String> callback) {
        UploadFileUtils uploadFileUtils = new UploadFileUtils();
        logger.debug("tang 上传的视频地址 " + p);
        uploadFileUtils.uploadVideo(p, new UpCompleteListener() {
            @Override
            public void onComplete(boolean b, String s) {
                logger.debug("onComplete b " + b);
                logger.debug("onComplete s " + s);
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getInt and getString throw when a key is missing or the body is not
                        // JSON. The catch turns that into a toast and a null result.
                        int code = jsonObject.getInt("code");
                        String url = jsonObject.getString("url");
                        if (code == 200) {
                            if (callback != null) {
                                callback.onReceiveValue(url);
                            }
                        } else if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("视频上传失败!");
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }
            }
        });
    }

    /**
     * Static form upload for any image, with the same callback contract as uploadVideo. Its
     * failure toast always uses the cover text, whichever image is being uploaded.
     */
    public static void uploadImage(String p, final ValueCallback<String> callback) {
        UploadFileUtils uploadFileUtils = new UploadFileUtils();
        logger.debug("tang 上传的图片地址 " + p);
        uploadFileUtils.formUpload(p, new UpCompleteListener() {
            @Override
            public void onComplete(boolean b, String s) {
                logger.debug("onComplete b " + b);
                logger.debug("onComplete s " + s);
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        String url = jsonObject.getString("url");
                        if (code == 200) {
                            if (callback != null) {
                                callback.onReceiveValue(url);
                            }
                        } else if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("封面上传失败!");
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }
            }
        });
    }


    /**
     * Click-handler form of remindLive, for binding from a view.
     */
    public void remindLive(View view) {
        remindLive();
    }

    /**
     * Booking flow that needs no video or end time. If startTime is still empty, it opens
     * selectTime, whose callback sets startTime and calls this method again. That second pass
     * passes the checks again and uploads the cover.
     */
    private void remindLive() {
        final String title = mEdTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.toastFail("输入直播标题");
            return;
        }
        final String desc = mEdDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastHelper.toastFail("输入直播描述");
            return;
        }
        if (TextUtils.isEmpty(mImagePath)) {
            ToastHelper.toastFail("选择封面");
            return;
        }
        // Once startTime is set by the first pass, later calls skip the picker. The only way to
        // pick another start time here is to recreate the activity.
        if (TextUtils.isEmpty(startTime)) {
            selectTime();
        } else {
            dialogProgress.showProgress(true);
            uploadImage(mImagePath, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String imgUrl) {
                    if (imgUrl == null) {
                        ToastHelper.toastFail("封面上传失败!");
                        dialogProgress.showProgress(false);
                    } else {
                        // Sends the uploaded cover URL with startTime, the fixed value 720, and
                        // the store and product ids taken from the intent. Success is judged by
                        // receiving a non-null LiveBean.
                        RequestHelper.getInstance().getCreateLive(mContext, title, desc, startTime, 720, imgUrl, store_id, product_id, new HttpRequestListener<LiveBean>() {
                            @Override
                            public void onSuccess(LiveBean liveBean) {
                                dialogProgress.showProgress(false);
                                if (liveBean != null) {
                                    ToastHelper.toastSuccess("预约成功");
                                    finish();
                                } else {
                                    // A null bean is treated like a request failure, so the same
                                    // toast-and-dismiss path runs.
                                    onFailure("预约失败");
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastHelper.toastFail(msg);
                                dialogProgress.showProgress(false);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same date-then-time dialog chain as selectTimes, but it writes the unpadded string, such as
     * "9:5:00" after the date, straight into startTime without DateUtils formatting. It then
     * re-enters remindLive to submit.
     */
    public void selectTime() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(LiveSettingActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        final String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ";
                        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                startTime = date + hourOfDay + ":" + minute + ":00";
                                remindLive();
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    public void selectVideo(View view) {
        // Asks any app that can return openable video content. The chosen Uri comes back in
        // onActivityResult under REQUEST_CODE_CHOOSE_VIDEO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO);
    }
}
