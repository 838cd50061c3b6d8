package com.daldalia.mapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片处理：旋转、保存、截图、合成
 */
public class ImageUtil {

    private static final Logger logger = LoggerFactory.getLogger(ImageUtil.class);

    private ImageUtil() {
    }

    /**
     * 读取图片 Exif 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag reads as normal. Flip and transpose orientations also map
            // to 0, so only pure rotations are reported.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is logged and treated as unrotated.
            logger.error("readPictureDegree: " + e);
            return 0;
        }
    }

    /**
     * 顺时针旋转 90 度
     */
    public static Bitmap toDegree(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Returns a new bitmap with width and height swapped; the input bitmap is left as is.
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio changes unless the target
        // matches it.
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Center-crops to a square on the shorter side. For example, 300x200 gives size 200, left
        // 50, top 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask. SRC_IN then keeps the source pixels only where the
        // circle is opaque, so this order must not change.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static Bitmap getBitmapFromView(View view) {
        // A view that is not laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截取当前界面，不含状态栏
     */
    public static Bitmap shotActivityNoBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap full = getBitmapFromView(decorView);
        if (full == null) {
            return null;
        }
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // frame.top is where the visible frame starts below the status bar. Clamping keeps at
        // least one row, since the crop height must be positive.
        int top = Math.max(0, Math.min(frame.top, full.getHeight() - 1));
        return Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
    }

    /**
     * 上下拼接两张图，isBaseMax 为 true 时以较宽者为准，否则以较窄者为准
     */
    public static Bitmap mergeBitmap_TB(Bitmap top, Bitmap bottom, boolean isBaseMax) {
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        // Example: widths 1080 and 720 with isBaseMax true give 1080, and the 720 image is scaled
        // up to it.
        int width = isBaseMax ? Math.max(top.getWidth(), bottom.getWidth()) : Math.min(top.getWidth(), bottom.getWidth());
        Bitmap t = scaleToWidth(top, width);
        Bitmap b = scaleToWidth(bottom, width);
        Bitmap result = Bitmap.createBitmap(width, t.getHeight() + b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(t, 0, 0, null);
        canvas.drawBitmap(b, 0, t.getHeight(), null);
        return result;
    }

    private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap.getWidth() == width) {
            return bitmap;
        }
        // Multiplies before dividing so integer division keeps the aspect ratio. For example,
        // 720x400 scaled to width 1080 gives height 600.
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }

    /**
     * 把前景画在背景上；背景为 null 时画在同尺寸的白底上
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (foreground == null) {
            return null;
        }
        // The result takes the background's size. The foreground is drawn at the origin and
        // clipped if it is larger.
        int width = background != null ? background.getWidth() : foreground.getWidth();
        int height = background != null ? background.getHeight() : foreground.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        } else {
            canvas.drawColor(0xFFFFFFFF);
        }
        canvas.drawBitmap(foreground, 0, 0, null);
        return result;
    }

    /**
     * 保存到应用缓存目录，返回文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The file name is unique per millisecond only.
        return save(new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg"), bitmap);
    }

    public static String saveImageToCache(Context context, Bitmap bitmap) {
        return save(new File(FileUtils.getSDPath(context, "/haitao/cache/share/"), "share_" + System.currentTimeMillis() + ".jpg"), bitmap);
    }

    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        return saveImageToGallery(context, "img", bitmap);
    }

    /**
     * 保存到系统相册（媒体库），返回图片地址（content://）
     */
    public static String saveImageToGallery(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        // The row is inserted before writing. On any failure it is deleted so no empty entry stays
        // in the media store.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return uri.toString();
        } catch (IOException | RuntimeException e) {
            logger.error("save to gallery: " + e);
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    /**
     * Returns null for a null bitmap or an I/O error. The stream is always closed, and close
     * errors are ignored.
     */
    private static String save(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            logger.error("save bitmap: " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 图片文件转 Base64
     */
    public static String imageToBase64(String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            // The whole file is read into memory, sized by its length cast to int. A missing file
            // throws on open and returns null.
            byte[] data = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int off = 0;
            int n;
            // Loops because read may return fewer bytes than asked. It stops when the buffer is
            // full or at end of stream.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // NO_WRAP leaves out line breaks, so the result is a single line.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            logger.error("imageToBase64: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Only the memory cache is cleared; see deleteImageLoaderWithFileCache for the disk cache.
     */
    public static void deleteImageLoaderWithMemoryCache(String url) {
        if (url != null) {
            MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        }
    }

    public static void deleteImageLoaderWithFileCache(String url) {
        if (url != null) {
            DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
        }
    }
}
