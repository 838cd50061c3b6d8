package com.daldalia.mapp.base.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldalia.mapp.base.to.AlertInfoTO;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 剪切板服务：把推送的文字复制到剪切板；以 true 启动时，把剪切板里已有的文字发给服务器，有提示就显示出来。
 */
public class ClipboardService extends Service {
    private static final Logger logger = LoggerFactory.getLogger(ClipboardService.class);

    private static final String EXTRA_PUSH = "extra";
    private static final String EXTRA_CHECK = "check";

    public static void startService(Context context, NotifyExtraTO extraTO) {
        Intent intent = new Intent(context, ClipboardService.class);
        intent.putExtra(EXTRA_PUSH, extraTO.getAlert());
        context.startService(intent);
    }

    public static void startService(Context context, boolean check) {
        Intent intent = new Intent(context, ClipboardService.class);
        intent.putExtra(EXTRA_CHECK, check);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (intent.hasExtra(EXTRA_PUSH)) {
            // 复制推送内容到剪切板
            String text = intent.getStringExtra(EXTRA_PUSH);
            if (!TextUtils.isEmpty(text)) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        } else if (intent.getBooleanExtra(EXTRA_CHECK, false)) {
            checkClipboard(clipboard);
        }
        return START_NOT_STICKY;
    }

    private void checkClipboard(ClipboardManager clipboard) {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String content = clip.getItemAt(0).getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        RequestHelper.getInstance().getAlertInfo(this, content, new HttpRequestListener<AlertInfoTO>() {
            @Override
            public void onSuccess(AlertInfoTO info) {
                if (info != null && info.isIs_alert() && !TextUtils.isEmpty(info.getAlert_content())) {
                    Toast.makeText(ClipboardService.this, info.getAlert_content(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String message) {
                logger.debug("getAlertInfo: " + message);
            }
        });
    }
}
