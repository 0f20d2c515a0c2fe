/*
 * Shrinks an image file toward a byte limit. It first decodes at a power-of-two sample size so the
 * longest side is at most 1920 pixels, then re-encodes as JPEG at falling quality. The result is
 * written to a new file in the app cache directory.
 */
package com.talmevik.firefly.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talmevik.common.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1920;//压缩后最长边（像素）

    /**
     * 把图片压缩到 maxSizeKb 以内，写到缓存目录后返回该文件；
     * 原图已不超过 maxSizeKb 或无法解码时直接返回原图文件
     */
    public static File compressImageToFile(String path, int maxSizeKb) throws IOException {
        File source = new File(path);
        // The multiplication is done in long, so 500 gives 512000 bytes.
        long maxBytes = maxSizeKb * 1024L;
        if (source.length() <= maxBytes) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: for a 4000×3000 image, 4000 and then 2000 are still over 1920, so the loop
        // stops at a sample size of 4, giving 1000. If the bounds could not be read, outWidth and
        // outHeight are -1 and the loop ends at once.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down from 90 by 10 to at most 10. The last encoding is kept even if it is
        // still over maxBytes.
        while (out.size() > maxBytes && quality > 10) {//逐步降低质量
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        // The timestamp in the name gives each call a new file; nothing here deletes it later.
        File file = new File(App.getAppContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return file;
    }
}
