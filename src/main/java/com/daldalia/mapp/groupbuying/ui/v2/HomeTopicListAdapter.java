/*
 * Lists topic banner images in a ListView, one image row per TuanTopicItemTO, and resizes that
 * ListView to the total height of its rows. getView starts each image load. When an image arrives,
 * the callback gives its view full width and a height that keeps the picture's aspect ratio, then
 * calls setListViewHeight with that row height. setListViewHeight adds the heights of rows already
 * laid out and uses the new row height for the rest. No member uses the type parameter T.
 */
package com.daldalia.mapp.groupbuying.ui.v2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.TuanTopicItemTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeTopicListAdapter<T> extends BaseAdapter {
    private static final Logger logger = LoggerFactory.getLogger(HomeTopicListAdapter.class);
    public List<TuanTopicItemTO> datalist = new ArrayList<TuanTopicItemTO>();
    private Activity mContext;
    private ListView currentListView=null;
    private int screenWidth=0;

    public HomeTopicListAdapter(Activity context,ListView currentListView) {
        this.mContext = context;
        this.currentListView=currentListView;
        // Screen width is read once here; the load callbacks scale every row against it.
        screenWidth=CommonUtils.getScreenWidth(mContext);
    }

    @Override
    public int getCount() {
        if (datalist != null)
            return datalist.size();
        return 0;
    }

    /**
     * A null list is ignored; any other list replaces the current contents.
     */
    public void addAll(List<TuanTopicItemTO> list) {
        if (list != null) {
            this.datalist.clear();
            this.datalist.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public TuanTopicItemTO getItem(int position) {
        if (datalist != null && position < datalist.size())
            return datalist.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params in the XML are not applied
            // here.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_topic_item_view, null);
            holder = new ViewHolder();
            holder.topic_img=(ImageView) convertView.findViewById(R.id.topic_item_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (datalist != null && position < datalist.size()) {
            final TuanTopicItemTO topicItem=datalist.get(position);
            // Rows with a null item or a blank picture URL start no load.
            if(topicItem!=null&& StringUtils.isNotBlank(topicItem.getPic())){
                logger.debug("Topic PIC:"+topicItem.getPic());
                ImageLoad.displayImage(topicItem.getPic(), holder.topic_img,new SimpleImageLoadingCallback() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view!=null && loadedImage!=null) {
                            //手机屏幕宽
                            int viewWidth=screenWidth;
                            if (viewWidth == 0) {
                                viewWidth = view.getWidth();
                            }

                            if (viewWidth == 0) {
                                view.measure(0, 0);
                                viewWidth = view.getMeasuredWidth();
                            }
                            //真实缩放比例
                            int viewHeight = (int) (1.0 * loadedImage.getHeight() / loadedImage.getWidth() * viewWidth);
                            // Example: a 1200x400 image at 1080 px width gives 0.333 * 1080 = 360
                            // px.
                            logger.debug("viewHeight:"+viewHeight);
                            // Skips a zero height, which the int cast produces for very wide
                            // images, e.g. 1x4000 at 1080 px gives 0.27, truncated to 0.
                            if(viewHeight>0){
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
                                view.setLayoutParams(lp);
                                setListViewHeight(viewHeight);
                            }

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, Object failReason) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Called from load callbacks, so it runs once per loaded image and recomputes the total each
     * time.
     */
    private void setListViewHeight(int itemHeight) {
        if(currentListView==null)
            return;
        int totalHeight = 0;
        View listItem=null;
        int itemCount=datalist.size();
        for (int i = 0; i < itemCount; i++) {
            // getChildAt indexes children that are attached on screen, so rows with no child here
            // count as itemHeight.
            listItem = currentListView.getChildAt(i);
            if(listItem!=null&&listItem.getHeight()>0){
                // measure(0, 0) measures with no size limits, so the row reports its own preferred
                // height.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }else{
                totalHeight +=itemHeight;
            }

        }

        ViewGroup.LayoutParams params =currentListView
                .getLayoutParams();
        if (datalist.size() > 0) {
            // Adds the divider height plus 2 px between each pair of rows: 3 rows of 360 px with 1
            // px dividers give 1080 + 3 * 2 = 1086.
            params.height = totalHeight
                    + (currentListView.getDividerHeight() + 2)
                    * (datalist.size() - 1);
        } else {
            // An empty list collapses the ListView to zero height.
            params.height = 0;
        }
        currentListView
                .setLayoutParams(params);
    }
    class ViewHolder {
        ImageView topic_img;
    }
}
