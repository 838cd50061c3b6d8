/*
 * Fills one list row per reward entry with a single line of text built from the entry's name and
 * price.
 */
package com.daldalia.mapp.share.ui;

import android.content.Context;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class RewardAdapter extends CommonAdapter<RewardTO.ListBean> {
    public RewardAdapter(Context context, int layoutId, List<RewardTO.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RewardTO.ListBean tipTO, int position) {
        TextView mTvRewardName = (TextView) holder.getView(R.id.tv_reward_info);
        // When the name fails the StringUtils.isNoneBlank check, an empty string is used in its
        // place; for example, name "A" and price 5 give "A 打赏了 5 元".
        mTvRewardName.setText((StringUtils.isNoneBlank(tipTO.getName()) ? tipTO.getName() : "") + " 打赏了 " + tipTO.getPrice() + " 元");
    }
}
