package com.prireto.box.guangzi.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ImgUtils {

    /**
     * 将 Bitmap 压缩为不超过 32KB 的 JPEG 字节数组
     */
    public static byte[] bmpToByteArray32(Bitmap bmp) {
        Bitmap source = bmp;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // This first pass only measures the JPEG size at quality 85.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
        int size32 = 32 * 1024;
        float scale;
        Matrix matrix;
        int max = os.toByteArray().length;
        // Pixel count scales with the square of the side factor, so a 128 KB first pass gives
        // sqrt(32768/131072) = 0.5. An image already under 32 KB keeps its size.
        scale = Math.min(1f, (float) Math.sqrt(size32 / (float) max));
        matrix = new Matrix();
        matrix.setScale(scale, scale);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        os.reset();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
        // Each pass shrinks both sides by 0.9, keeping about 81% of the pixels, until the JPEG
        // fits in 32 KB.
        while (os.toByteArray().length > size32) {
            matrix.setScale(0.9f, 0.9f);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            os.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
        }
        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the bitmap that bmp refers to last is recycled, unless it is the caller's own.
            if (bmp != source && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return result;
    }
}
