/*
 * Feeds a list of image URLs to a ViewPager, one ImageItemFragment page per URL. addDataList
 * replaces the whole list, and getItemPosition returns POSITION_NONE, so the pager drops and
 * rebuilds every page on each change. Each page gets a click listener that opens the gallery at
 * its own position when two taps land within 800 ms. The last tap time is one field shared by all
 * pages, and setContext must be called before a double tap because the gallery jump uses that
 * context.
 */
package com.daldalia.mapp.groupbuying.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 爆款的详情图片的PagerAdapter
 */
public class ImageItemFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private static final Logger logger = LoggerFactory.getLogger(ImageItemFragmentPagerAdapter.class);

    //图片数据列表
    private List<String> dataList = new ArrayList<String>();
    private Context context;
    /**
     * 上次点击的时间，用于判断双击
     */
    private long mClickTime;

    public ImageItemFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setContext(Context context){
        this.context=context;
    }

    /**
     * Clears and notifies before adding, so the pager first sees an empty list, then the new one.
     * A null argument makes addAll throw; that is logged and the list stays empty.
     */
    public void addDataList(List<String> DataList){
        try {
            dataList.clear();
            this.notifyDataSetChanged();
            this.dataList.addAll(DataList);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            logger.error("ERROR:"+ CommonUtils.dumpExceptionStack(e));
        }
    }



    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        if (getCount() > 0) {
            try {
                // A position past the end yields null instead of throwing.
                if (dataList!=null&&position < dataList.size()) {
                    fragment = ImageItemFragment.newInstance(dataList.get(position));
                    if (fragment != null) {
                        //双击进图片详情页
                        ((ImageItemFragment)fragment).setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //两次点击间隔小于800毫秒时进入图片详情页
                                if ((System.currentTimeMillis() - mClickTime) < 800) {
                                    // The cast holds because dataList is always created as an
                                    // ArrayList. Example: taps at 1000 ms and 1500 ms differ by
                                    // 500 < 800, so the gallery opens; the stored time is not
                                    // updated on this branch.
                                    JumpUtils.toGalleryActivity(context, (ArrayList<String>) dataList,position);
                                } else {
                                    // The first tap, or a slow one, only records the time.
                                    mClickTime = System.currentTimeMillis();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                logger.error("ERROR:"+ CommonUtils.dumpExceptionStack(e));
                return null;
            }
            return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        if (dataList!=null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated through getItem after each notifyDataSetChanged.
        return POSITION_NONE;// 当notify时立即更新全部Item，而不是缓存
    }

    @Override
    public Parcelable saveState() {

        // Nothing is saved, so after a restore the pages are built again through getItem.
        return null;
    }
}
