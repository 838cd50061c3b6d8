/*
 * Base fragment for screens shown inside the main or common activity. It consumes touches on its
 * root view, drives a shared loading overlay, and pushes the fragment's title to whichever host
 * activity it sits in. loadData and loadSingleData show the overlay, then start an AsyncTask that
 * posts url and postData in the background and parses the reply with Gson into the given result
 * class. Back on the UI thread the task fills the ListView's adapter, or hands the payload to a
 * callback and postLoadSingleData, and then hides the overlay. doCrop sends mImageCaptureUri to a
 * crop activity, whose result returns under CROP_FROM_CAMERA.
 */
package com.daldalia.mapp.base.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.ListResultTO;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.common.ui.CommonFragment;
import com.daldalia.mapp.myprofile.main.ui.CropOption;
import com.daldalia.mapp.myprofile.main.ui.CropOptionAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @param <T> - 服务
 */
public abstract class MainActivityBaseFragment<T, RTO> extends CommonFragment implements View.OnTouchListener {

    /**
     * Request codes for activity results; doCrop starts every crop activity with CROP_FROM_CAMERA
     * so the result handler can recognise the cropped image.
     */
    protected static final int PICK_FROM_CAMERA = 1;
    protected static final int CROP_FROM_CAMERA = 2;
    protected static final int PICK_FROM_FILE = 3;
    /**
     * Unique instance of Logger for this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(MainActivityBaseFragment.class);
    /**
     * Held only for subclasses through getService and setService; the base never reads it, so it
     * stays null until set.
     */
    private T service;
    /**
     * Image location shared between the capture step and doCrop: doCrop sends it as the crop
     * intent's data, and cancelling the crop chooser deletes it and sets it to null.
     */
    protected Uri mImageCaptureUri;

    /**
     * Looked up in onViewCreated from the fragment layout; stays null when the layout lacks the
     * id, and each use checks for that.
     */
    private View loadingView;
    private TextView loadingMessage;
    /**
     * Cached by the first showProgress call that finds the animated image, then reused for every
     * later start or stop.
     */
    private AnimationDrawable progress;

    /**
     * Only the URI's file path is used: the file at that path is deleted if it exists.
     */
    public void setCroppedImageData(Bitmap photo, Uri mImageCaptureUri) {
        File f = new File(mImageCaptureUri.getPath());
        if (f.exists()) {
            f.delete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remove tabs
        if (getActivity().getActionBar() != null) {
            // Tabs left by another fragment are removed and the bar is returned to standard
            // navigation before this fragment's view is built.
            getActivity().getActionBar().removeAllTabs();
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set an OnTouchListener on the parent view
        if (view != null) {
            // Because onTouch returns true, the root view takes every touch, so taps on its empty
            // areas are not passed on to views behind it.
            view.setOnTouchListener(this);
        }

        // load progress
        loadingView = view.findViewById(R.id.fg_base_loading);
        // showProgressMsg writes to this label.
        loadingMessage = (TextView) view.findViewById(R.id.fg_base_loading_msg);
    }

    // Consume every touch on the root view
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return true;
    }

    protected String getAccessToken() {
        return getUserInfo().getAccess_token();
    }

    protected AuthenticateDataTO getUserInfo() {
        return CommonUtils.getCurrentUserInfo(getActivity());
    }

    protected void resetTitle() {
        // Passing null makes setTitle fall back to the subclass's getTitle.
        setTitle(null);
    }


    /**
     * The host is checked by type: MainActivity gets setTitle, CommonActivity gets resetTitle, and
     * any other host or a detached fragment (null activity) is left unchanged. A null title is
     * replaced by getTitle() and the result trimmed; for example null with getTitle() returning "
     * Home " shows "Home", and a null getTitle() shows "".
     */
    public void setTitle(String title) {
        FragmentActivity fa = getActivity();

        if (fa != null) {
            // in MainActivity
            if (fa instanceof MainActivity) {
                ((MainActivity) fa).setTitle(StringUtils.trimToEmpty(title == null ? getTitle() : title));
            }
            // in CommonActivity
            else if (fa instanceof CommonActivity) {
                ((CommonActivity) fa).resetTitle(StringUtils.trimToEmpty(title == null ? getTitle() : title));
            }
        }
    }


    public void resetMenu() {
        getActivity();
    }

    /**
     * Runs last in onBackStackToResetActionbar, after resetMenu and resetTitle.
     */
    protected abstract void initMenu();

    /**
     * setTitle uses this whenever it receives null.
     */
    @Override
    public abstract String getTitle();

    public T getService() {
        return service;
    }

    public void setService(T service) {
        this.service = service;
    }


    /**
     * The animation is started or stopped even while the fragment is hidden, but the overlay's
     * visibility changes only when isVisible() is true. With no view, or no animate_img in the
     * layout, the call does nothing. The image's drawable is cast to AnimationDrawable once and
     * cached in progress.
     */
    @SuppressWarnings("unchecked")
    public void showProgress(boolean isShow) {

        if (getView() == null) {
            return;
        }
        ImageView animateImage = (ImageView) getView().findViewById(R.id.animate_img);
        if (animateImage == null) {
            return;
        }

        if (progress == null) {
            progress = (AnimationDrawable) animateImage.getDrawable();
        }

        if (isShow) {
            progress.start();
        } else {
            progress.stop();
        }

        // Only the overlay's visibility is affected from here on; the animation state was already
        // updated above.
        if (!isVisible()) {
            return;
        }

        if (loadingView != null) {
            loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    public void showProgressMsg(String msg) {

        // Messages sent while the fragment is hidden are dropped, not queued.
        if (!isVisible()) {
            return;
        }

        if (loadingMessage != null) {
            loadingMessage.setText(msg);
        }
    }


    /**
     * Follows the same visibility rule as showProgressMsg and relies on the layout containing
     * fg_base_no_records_tv.
     */
    protected void setNoRecordsMsg(String msg) {
        if (!isVisible()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.fg_base_no_records_tv)).setText(msg);
    }

    /**
     * Shows the overlay, then starts the list loader; the loader reads its stored url rather than
     * the execute argument. resultClz must be a ListResultTO type, because the loader parses into
     * it and reads getError_code and getData.
     */
    protected void loadData(ListView list, String url, Map<String, String> postData, Class resultClz) {
        showProgress(true);
        new TransferObjectLoader(getActivity(), list, url, postData, resultClz).execute(url);
    }

    protected void loadSingleData(String url, Map<String, String> postData, Class resultClz) {
        showProgress(true);
        new TransferObjectSingleLoader(getActivity(), url, postData, resultClz).execute(url);
    }

    /**
     * Same as the two-step single load, but the callback is notified before postLoadSingleData
     * runs.
     */
    protected void loadSingleData(String url, Map<String, String> postData, Class resultClz, CommonAsyncCallBack commonAsyncCallBack) {
        showProgress(true);
        new TransferObjectSingleLoader(getActivity(), url, postData, resultClz, commonAsyncCallBack).execute(url);
    }

    /**
     * Toggles between the list and the no-records panel by row count: 0 rows shows
     * fg_base_no_records_root and hides the list, while 3 rows hides the panel and shows the list.
     */
    protected void postLoadData(ListView list) {
        if (getView() == null) {
            return;
        }
        if (list == null) {
            return;
        }
        getView().findViewById(R.id.fg_base_no_records_root).setVisibility(list.getCount() == 0 ? View.VISIBLE : View.GONE);
        list.setVisibility(list.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The single loader calls this only for a non-null result, and still calls showProgress(false)
     * itself in its finally block, so an override need not hide the overlay.
     */
    protected void postLoadSingleData(RTO rto) {
        showProgress(false);
    }

    /**
     * Returns the parsed data only when parsing succeeded and getError_code() is 0, otherwise
     * null. A parse failure also toasts msg_common_server_data_error through onProgressUpdate,
     * while a request failure is only logged.
     */
    protected class TransferObjectLoader extends AsyncTask<String, String, List> {

        private Context context;
        private String url;
        private Map<String, String> postData;
        private Class<ListResultTO> resultClz;
        private ListView listView;

        public TransferObjectLoader(Context context, ListView listView, String url, Map<String, String> postData, Class resultClz) {
            this.context = context;
            this.listView = listView;
            this.url = url;
            this.postData = postData;
            this.resultClz = resultClz;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected List doInBackground(String... params) {

            String str = null;
            try {
                // Any exception from the request or the formatting call ends the task with null,
                // so onPostExecute only hides the overlay.
                str = CommonUtils.submitDataAndGetFullResponseString(url, postData);
                CommonUtils.formatJSONStr(str);
            } catch (Exception e) {
                logger.debug(StringUtils.trimToEmpty(e.getMessage()));
                return null;
            }

            ListResultTO result = null;
            try {
                result = new Gson().fromJson(str, resultClz);
            } catch (Exception e) {
                logger.error(CommonUtils.dumpExceptionStack(e));
                publishProgress(getString(R.string.msg_common_server_data_error));
            }
            // For example, error_code 0 returns getData(); error_code 5, or a null parse such as
            // from an empty body, returns null, which skips the adapter update.
            return result == null || result.getError_code() != 0 ? null : result.getData();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Only the first published value is shown.
            if (values == null || StringUtils.isBlank(values[0])) {
                return;
            }

            ComponentUtils.toastMsgToCenter(getActivity(), values[0]);
        }

        @Override
        protected void onPostExecute(List taObj) {

            if (taObj != null) {

                // The adapter's type decides the update: AbsTOListAdapter and ArrayMapAdapter
                // receive the list through setDataList, whereas a plain ArrayAdapter gets addAll,
                // which appends, so repeated loads into it accumulate rows. Any other adapter type
                // is left untouched.
                ListAdapter ogListAdapter = listView.getAdapter();
                if (ogListAdapter instanceof AbsTOListAdapter) {
                    AbsTOListAdapter ogAdapter = (AbsTOListAdapter) ogListAdapter;
                    ogAdapter.setDataList(taObj);
                    ogAdapter.notifyDataSetChanged();
                } else if (ogListAdapter instanceof ArrayMapAdapter) {
                    ArrayMapAdapter ogAdapter = (ArrayMapAdapter) ogListAdapter;
                    ogAdapter.setDataList(taObj);
                    ogAdapter.notifyDataSetChanged();
                } else if (ogListAdapter instanceof ArrayAdapter) {
                    ArrayAdapter ogAdapter = (ArrayAdapter) ogListAdapter;
                    ogAdapter.addAll(taObj);
                    ogAdapter.notifyDataSetChanged();
                }

                // postLoadData and showProgress are wrapped separately, so an error in the first
                // still lets the overlay be hidden.
                try {
                    postLoadData(listView);
                } catch (Exception e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                }
            }
            try {
                showProgress(false);
            } catch (Exception e) {
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
            }
        }
    }

    /**
     * Same flow for a single result parsed into a SingleResultTO type. With the four-argument
     * constructor there is no callback, so only postLoadSingleData receives the payload.
     */
    protected class TransferObjectSingleLoader extends AsyncTask<String, String, Object> {

        private Context context;
        private String url;
        private Map<String, String> postData;
        private Class<SingleResultTO> resultClz;
        private CommonAsyncCallBack commonAsyncCallBack;

        public TransferObjectSingleLoader(Context context, String url, Map<String, String> postData, Class resultClz) {
            this.context = context;
            this.url = url;
            this.postData = postData;
            this.resultClz = resultClz;
        }

        public TransferObjectSingleLoader(Context context, String url, Map<String, String> postData, Class resultClz, CommonAsyncCallBack commonAsyncCallBack) {
            this.context = context;
            this.url = url;
            this.postData = postData;
            this.resultClz = resultClz;
            this.commonAsyncCallBack = commonAsyncCallBack;
        }

        @Override
        protected Object doInBackground(String... params) {

            String str = null;
            try {
                str = CommonUtils.submitDataAndGetFullResponseString(url, postData);
            } catch (Exception e) {
                logger.debug(StringUtils.trimToEmpty(e.getMessage()));
                return null;
            }

            SingleResultTO result = null;
            try {
                result = new Gson().fromJson(str, resultClz);
            } catch (Exception e) {
                // an unparsable response leaves result as null
            }

            try {
                // A non-zero error_code toasts the server's error_message and yields null; any
                // exception in this block also yields null.
                if (result == null || result.getError_code() != 0) {
                    publishProgress(result.getError_message());
                    return null;
                }

                return result.getData();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Also checks the length, so a publish with no values is ignored.
            if (values == null || values.length <= 0 || StringUtils.isBlank(values[0])) {
                return;
            }

            ComponentUtils.toastMsgToCenter(getActivity(), values[0]);
        }

        @Override
        protected void onPostExecute(Object taObj) {

            // The finally block hides the overlay whether the result is null, the callback throws,
            // or postLoadSingleData fails.
            try {
                if (taObj != null) {
                    try {
                        if (commonAsyncCallBack != null) {
                            // A String payload goes to onFinished and anything else to
                            // onFinishedTO, and postLoadSingleData runs after either. The cast to
                            // RTO is unchecked under erasure, so a mismatched type fails only
                            // where an override uses it.
                            if (taObj instanceof String) {
                                commonAsyncCallBack.onFinished((String) taObj);
                            } else {
                                commonAsyncCallBack.onFinishedTO(taObj);
                            }
                        }
                        postLoadSingleData((RTO) taObj);
                    } catch (Exception e) {
                        logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                    }
                }
            } finally {
                showProgress(false);
            }
        }
    }

    protected void doCrop() {

        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            return;
        } else {
            // The data is set after the query because Intent.setData clears the type set above, so
            // the query ran on the type alone.
            intent.setData(mImageCaptureUri);

            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1) {
                // The intent is copied so that setting the explicit component leaves the shared
                // template unchanged.
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();
                    co.title = getActivity().getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getActivity().getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);
                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(getActivity().getApplicationContext(), cropOptions);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });
                // Dismissing the chooser without a pick deletes the captured image through the
                // content resolver and clears mImageCaptureUri.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (mImageCaptureUri != null) {
                            getActivity().getContentResolver().delete(mImageCaptureUri, null, null);
                            mImageCaptureUri = null;
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Uses the same order as MainActivityCommonFragment's view creation, so returning from the
     * back stack restores this fragment's title and menu.
     */
    public void onBackStackToResetActionbar() {
        resetMenu();
        resetTitle();
        initMenu();
    }

}
