/*
 * Binds Message items to a list row with a sender name and a text line. A message without a name
 * shows only its text, and one with a name shows "name:" before the text.
 */
package com.daldalia.mapp.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MsgAdapter extends CommonAdapter<Message> {

    public MsgAdapter(Context context, int layoutId, List<Message> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Message msg, int position) {
        TextView tvName = holder.getView(R.id.tv_send_name);
        TextView tvInfo = holder.getView(R.id.tv_send_info);
        // A null or empty name or content becomes "", so the checks below and setText never see
        // null.
        String name = TextUtils.isEmpty(msg.getName()) == true ? "" : msg.getName();
        String content = TextUtils.isEmpty(msg.getContent()) == true ? "" : msg.getContent();
        // Both branches set visibility on every bind because rows are reused, and a row that once
        // hid its name must show it again.
        if(TextUtils.isEmpty(name)){
            tvName.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(content);
            tvInfo.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // The two spaces after the colon separate the name from the text that follows it.
            tvName.setText(name + ":  ");
            tvInfo.setText(content);
            tvName.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setTextColor(Color.WHITE);
        }
    }
}
