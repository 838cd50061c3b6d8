/*
 * Shows one product-detail image as a pager page. newInstance stores the URL, and onCreateView
 * builds a SquareImageView inside a centered LinearLayout, shows a placeholder and asks ImageLoad
 * to fetch the picture. When loading completes, the callback resizes the image view to full width
 * with a height that keeps the picture's aspect ratio, never shorter than 200 dp. A click listener
 * set through setListener is attached to the wrapping layout. onDestroyView recycles the held
 * bitmap if one is present.
 */
package com.daldalia.mapp.groupbuying.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.SquareImageView;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 爆款详情里的图片Fragment
 * 每个爆款详情图片页面的Fragment，只放ImageView
 */
public class ImageItemFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(ImageItemFragment.class);

    private ImageView imageView=null;
    private Bitmap bitmap = null;
    private String imgURL;
    private View.OnClickListener listener;
    /**
     * Width the load callback scales against; when it is 0 the callback falls back to the view's
     * laid-out width, then to its measured width.
     */
    private int screenWidth = CommonUtils.getScreenWidth(getActivity());

    /**
     * Stores the URL on the new instance; onCreateView reads it to decide whether to start a
     * download.
     */
    public static ImageItemFragment newInstance(String imgURL) {

        ImageItemFragment fragmentf = new ImageItemFragment();
        fragmentf.imgURL = imgURL;
        return fragmentf;
    }

    /**
     * Takes effect only if called before onCreateView runs, because the listener is attached while
     * the view is built.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page is built in code; no layout file is inflated for it.
        imageView = new SquareImageView(getActivity());
        imageView.setBackgroundResource(R.color.common_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A recycled bitmap cannot be drawn, so it is used only while it is still live.
        if(bitmap!=null&&!bitmap.isRecycled()){
            imageView.setImageBitmap(bitmap);
        }else{
            // The placeholder stays if the download fails, since the failure callback does
            // nothing.
            imageView.setImageResource(R.drawable.ic_img_unavailable_reverse);
            // Null or blank URLs skip loading and leave only the placeholder.
            if(imgURL!=null&&StringUtils.isNotBlank(imgURL)){
                try{
                    logger.debug("PIC : "+imgURL);
                    ImageLoad.displayImage(imgURL, imageView,new SimpleImageLoadingCallback() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (view!=null && loadedImage!=null) {
                                try{
                                    //手机屏幕宽
                                    int viewWidth=screenWidth;
                                    // Falls back first to the current width, then to the
                                    // unconstrained measured width, so the height math below never
                                    // multiplies by zero unless all three are 0.
                                    if (viewWidth == 0) {
                                        viewWidth = view.getWidth();
                                    }

                                    if (viewWidth == 0) {
                                        view.measure(0, 0);
                                        viewWidth = view.getMeasuredWidth();
                                    }
                                    //真实缩放比例
                                    int viewHeight = (int) (1.0 * loadedImage.getHeight() / loadedImage.getWidth() * viewWidth);
                                    int defaultHeight =  CommonUtils.dipTopx(getActivity(), 200);
                                    logger.debug("viewHeight:"+viewHeight+", defaultHeight:"+defaultHeight);
                                    // Example: a 600x300 image on a 1080 px screen gives 540 px;
                                    // if 200 dp is 600 px on the device, 540 < 600, so the view is
                                    // given 600 px.
                                    if (viewHeight < defaultHeight) {
                                        // LinearLayout params are used because the image view's
                                        // parent is the LinearLayout built below.
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
                                        view.setLayoutParams(lp);
                                    } else {
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
                                        view.setLayoutParams(lp);
                                    }
                                }catch(Exception e){
                                    // A layout failure is logged so the loaded image still shows
                                    // at its previous size.
                                    logger.error("ERROR:"+CommonUtils.dumpExceptionStack(e));
                                }

                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, Object failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }
                    });
                }catch(Exception e){
                    // Errors from starting the load are logged, so the method still returns the
                    // layout with the placeholder.
                    logger.error("ERROR:"+CommonUtils.dumpExceptionStack(e));
                }
            }
        }


        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        // The image view first fills the layout; the load callback later replaces these params
        // with a fixed height.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The click target is the whole layout, not only the image.
        if (listener != null)
            layout.setOnClickListener(listener);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bitmap's pixel memory when the view goes away and clears the field, so the
        // next onCreateView loads from the URL instead.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
    }
}
