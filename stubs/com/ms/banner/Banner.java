// Stand-in for Banner (com.ms.banner): a ViewPager of the given items that turns to the next page every delay time once started.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.banner.holder.BannerViewHolder;

import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<?> mDatas;
    private BannerViewHolder mHolder;
    private int mDelayTime = 2000;
    private boolean mIsStart;
    private boolean mIsPrepare;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (!mIsStart || mDatas == null || mDatas.size() <= 1) return;
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size(), true);
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setPages(List<?> datas, BannerViewHolder holder) {
        mDatas = datas;
        mHolder = holder;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner start() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mHolder.createView(getContext());
                mHolder.onBind(getContext(), position, mDatas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIsPrepare = true;
        mIsStart = true;
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, mDelayTime);
        return this;
    }

    public boolean isStart() {
        return mIsStart;
    }

    public boolean isPrepare() {
        return mIsPrepare;
    }

    public void stopAutoPlay() {
        mIsStart = false;
        mHandler.removeCallbacks(mTask);
    }
}
