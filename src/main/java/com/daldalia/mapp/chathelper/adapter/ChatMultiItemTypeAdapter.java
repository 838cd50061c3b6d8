package com.daldalia.mapp.chathelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.chathelper.to.MessageTO;
import com.daldalia.mapp.chathelper.to.MessageType;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.widget.CircleImageView;

import java.util.List;

/**
 * 聊天列表：发出的消息在右边，收到的在左边并带助手头像（回复里有图片和链接时一并显示），中间是时间分隔。
 */
public class ChatMultiItemTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_LINE = 0;
    private static final int VIEW_SEND = 1;
    private static final int VIEW_RECEIVE = 2;

    private Context mContext;
    private List<MessageTO> mDatas;

    public ChatMultiItemTypeAdapter(Context context, List<MessageTO> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageTO message = mDatas.get(position);
        if (message.getType() == MessageType.TYPE_LINE) {
            return VIEW_LINE;
        }
        return message.getDirect() == MessageType.DIRECT_SEND ? VIEW_SEND : VIEW_RECEIVE;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(dp(10), dp(6), dp(10), dp(6));
        TextView text = new TextView(mContext);
        if (viewType == VIEW_LINE) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setTextColor(Color.GRAY);
            text.setTextSize(12);
            row.addView(text);
            return new Holder(row, null, text, null);
        }
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(dp(6));
        bubble.setColor(viewType == VIEW_SEND ? Color.parseColor("#9eea6a") : Color.WHITE);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(bubble);
        content.setPadding(dp(10), dp(8), dp(10), dp(8));
        content.addView(text);
        ImageView pic = new ImageView(mContext);
        pic.setAdjustViewBounds(true);
        pic.setMaxWidth(dp(180));
        content.addView(pic, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        CircleImageView avatar = null;
        if (viewType == VIEW_SEND) {
            row.setGravity(Gravity.END);
            contentParams.leftMargin = dp(50);
            row.addView(content, contentParams);
        } else {
            avatar = new CircleImageView(mContext);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            contentParams.leftMargin = dp(8);
            contentParams.rightMargin = dp(50);
            row.addView(content, contentParams);
        }
        return new Holder(row, avatar, text, pic);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        final MessageTO message = mDatas.get(position);
        if (holder.pic == null) {
            holder.text.setText(DateUtils.longToString(message.getCreateTime(), "yyyy-MM-dd HH:mm"));
            return;
        }
        holder.text.setText(message.getText());
        if (TextUtils.isEmpty(message.getPic())) {
            holder.pic.setVisibility(View.GONE);
        } else {
            holder.pic.setVisibility(View.VISIBLE);
            ImageLoad.displayImage(message.getPic(), holder.pic);
        }
        if (holder.avatar != null) {
            ImageLoad.displayImageOfDefaultImage(message.getUserAvatar(), holder.avatar, R.drawable.icon_chat_helper);
        }
        holder.itemView.setOnClickListener(TextUtils.isEmpty(message.getUrl()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(mContext, message.getUrl());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView text;
        final ImageView pic;

        Holder(View itemView, ImageView avatar, TextView text, ImageView pic) {
            super(itemView);
            this.avatar = avatar;
            this.text = text;
            this.pic = pic;
        }
    }
}
