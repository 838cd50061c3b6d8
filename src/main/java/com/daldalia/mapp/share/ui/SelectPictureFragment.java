package com.daldalia.mapp.share.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.FileUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片选择网格：第一格拍照，其后是设备相册（MediaStore）中的图片，选择结果通过 Callback 交给宿主 Activity
 */
public class SelectPictureFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final Logger logger = LoggerFactory.getLogger(SelectPictureFragment.class);

    /** 选择模式：0 单选，1 多选 */
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private Callback mCallback;
    /**
     * The default limit is 9. The "max_select_count" argument overrides it in onViewCreated.
     */
    private int maxCount = 9;
    private int mode = MODE_MULTI;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private PictureAdapter adapter;
    /** 拍照输出文件 */
    private File cameraFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host may skip Callback. Then picture taps do nothing and camera shots are deleted.
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing argument keys keep the field defaults above. A mode other than 0 behaves as
        // multi-select in selectImage.
        if (getArguments() != null) {
            maxCount = getArguments().getInt("max_select_count", maxCount);
            mode = getArguments().getInt("select_count_mode", mode);
        }
        GridView grid = (GridView) view.findViewById(R.id.grid);
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Cell 0 is the camera, so picture cells are shifted by one against images.
                if (position == 0) {
                    openCamera();
                } else {
                    selectImage(images.get(position - 1));
                }
            }
        });
        // Loader id 0 is the only one here. initLoader reuses an existing loader instead of
        // starting a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    private void selectImage(String path) {
        if (mCallback == null) {
            return;
        }
        // In single mode the path goes straight to the host, with no selection state and no limit
        // check.
        if (mode == 0) {
            mCallback.onSingleImageSelected(path);
            return;
        }
        // Tapping a selected path always unselects it, even at the limit, because this check comes
        // first.
        if (selected.contains(path)) {
            selected.remove(path);
            mCallback.onImageUnselected(path);
        } else if (selected.size() >= maxCount) {
            ToastHelper.showShort("最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
            mCallback.onImageSelected(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // The millisecond timestamp gives each shot its own file name.
        cameraFile = new File(FileUtils.getSDPath(getActivity(), "/haitao/cache/camera/"), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        // Without a camera app only a toast is shown; cameraFile stays set but unused.
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastHelper.toastFail("没有可用的相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraFile is a plain field. If it is null here, for example after the fragment was
        // recreated, the result is ignored.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        // The photo is kept only if the camera reported OK, actually wrote the file and a host is
        // there to take it. Otherwise the file is deleted.
        if (resultCode == Activity.RESULT_OK && cameraFile.exists() && mCallback != null) {
            mCallback.onCameraShot(cameraFile);
        } else {
            cameraFile.delete();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the path and size are read. SIZE > 0 drops empty entries, and the newest images
        // come first.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each load replaces the list rather than appending.
        images.clear();
        if (data != null && data.moveToFirst()) {
            int col = data.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String path = data.getString(col);
                // Rows whose file no longer exists on disk are skipped.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            } while (data.moveToNext());
        }
        logger.debug("images found: " + images.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The extra cell is the camera at position 0.
            return images.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : images.get(position - 1);
        }

        @Override
        public int getViewTypeCount() {
            // Camera and picture cells are kept in separate recycling pools.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_picture, parent, false);
            }
            ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
            if (position == 0) {
                ((ImageView) convertView.findViewById(R.id.iv_picture)).setImageResource(android.R.drawable.ic_menu_camera);
                check.setVisibility(View.GONE);
                return convertView;
            }
            String path = images.get(position - 1);
            ImageLoad.displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_picture));
            // The check mark appears only in multi mode. Its image follows the current contents of
            // selected.
            check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            check.setImageResource(selected.contains(path) ? R.drawable.icon_live_product_checked : R.drawable.icon_live_product_narmal);
            return convertView;
        }
    }

    /**
     * Implemented by the host Activity and picked up in onAttach. onImageSelected and
     * onImageUnselected fire only in multi mode.
     */
    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }
}
