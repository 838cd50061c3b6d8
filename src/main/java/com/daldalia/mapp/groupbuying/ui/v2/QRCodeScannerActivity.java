/*
 * Runs a camera-based QR code scanning screen and returns the decoded text to the activity that
 * launched it. onCreate sets the layout, tints the system bar, starts page tracking, wires the
 * back button and title, and finds the scanner view. onResume registers this activity as the
 * result handler and starts the camera, and onPause stops it, so the camera runs only while the
 * screen is in the foreground. handleResult either restarts scanning on empty text or hands the
 * text back and finishes. A nested view finder subclass draws text below the framing rectangle.
 */
package com.daldalia.mapp.groupbuying.ui.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.qrcodescan.core.ViewFinderView;
import com.daldalia.mapp.widget.qrcodescan.view.ZXingScannerView;

public class QRCodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler  {
    /**
     * Passed to setResult in place of RESULT_OK, so a caller must compare the result code against
     * 10002 in onActivityResult.
     */
    public static final int SCAN_QRCODE_RESULTCODE = 10002;
    private ZXingScannerView mScannerView;
    
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.qrcode_scan_view);
        SystemBarUtil.setTintColor(this, getResources().getColor(R.color.black));
        TrackUtils.onPageStart(this);
        initTitle();
        // The view is only looked up here; the handler and camera are attached in onResume, which
        // the lifecycle always runs after onCreate.
        mScannerView = (ZXingScannerView) findViewById(R.id.qrcode_scan_view);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with the onPageStart call made in onCreate.
    	TrackUtils.onPageEnd(this);
    }
    
    private void initTitle(){
        ImageView mose_register_back = (ImageView) findViewById(R.id.actionbar_qrcode_back);
        mose_register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        
        TextView scan_qrcode_title = (TextView) findViewById(R.id.actionbar_qrcode_title);
        scan_qrcode_title.setText(R.string.title_scan_qrcode);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Set before startCamera on every resume so that decoded frames are delivered to
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume reopens it.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
    	// Null or empty text counts as invalid, and the camera is started again so the user can
    	// keep scanning instead of facing a stopped preview.
    	if(rawResult.getText() == null || "".equals(rawResult.getText()))
    	{
    		mScannerView.startCamera();
    		ToastHelper.toastFail("无效数据");
    	}
    	else
    	{
    		// The extra is added to the intent that launched this activity and that same intent is
    		// handed back, so any extras the caller sent are returned along with the scan text.
    		setResult(SCAN_QRCODE_RESULTCODE, this.getIntent().putExtra("ScanQRCodeResult", rawResult.getText()));
    		this.finish();
    	}
    }
    
    private static class CustomViewFinderView extends ViewFinderView {
        public final static String TRADE_MARK_TEXT = "";
        public final static int TRADE_MARK_TEXT_SIZE_SP = 40;
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs){
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converts 40 sp to pixels with the current display metrics, so the text size follows
            // the user's font scale setting.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTradeMark(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                // drawText takes the baseline as y, so the text sits one text height plus 10 px
                // below the frame; with a frame bottom of 800 and a text size of 120 the baseline
                // is at 930.
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                tradeMarkLeft = framingRect.left;
            } else {
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }
    }
}
