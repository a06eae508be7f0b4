/*
 * Checks ImgUtils.bmpToByteArray32 and MyCustomTarget under Robolectric. A 600 by 400 random-noise
 * bitmap must shrink to a JPEG of at most 32 KB with a smaller width. A blank bitmap that already
 * fits keeps its width and is not recycled. The Glide test writes a PNG to the cache directory and
 * polls until the bitmap reaches a MyCustomTarget subclass.
 */
package com.prireto.box.guangzi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    private static Bitmap noise(int width, int height) {
        // The fixed seed 1 gives the same pixels on every run, so the size check is repeatable.
        Random random = new Random(1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Alpha is forced to 0xFF and RGB is random below 0xFFFFFF. The result is opaque
                // noise that JPEG compresses poorly, which forces a real shrink.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        return bitmap;
    }

    @Test
    public void shareThumbnailIsAJpegOfAtMost32Kb() {
        byte[] jpeg = ImgUtils.bmpToByteArray32(noise(600, 400));
        // The message shows the size when the check fails. The limit is 32 * 1024 = 32768 bytes.
        assertTrue(jpeg.length + " bytes", jpeg.length <= 32 * 1024);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // A smaller width shows the bitmap was scaled down, not just compressed harder.
        assertTrue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth() < 600);
    }

    @Test
    public void plainImageAlreadyUnder32KbKeepsItsSizeAndTheCallersBitmap() {
        // An immutable copy of a blank bitmap. The test then checks that bmpToByteArray32 neither
        // resizes nor recycles it.
        Bitmap plain = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, false);
        byte[] jpeg = ImgUtils.bmpToByteArray32(plain);
        assertEquals(600, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertFalse(plain.isRecycled());
    }

    @Test
    public void glideDeliversTheLoadedBitmapToASubclass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            noise(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap[] loaded = new Bitmap[1];
        // Only onResourceReady is overridden, so MyCustomTarget must provide everything else
        // Glide's Target needs.
        Glide.with(app).asBitmap().load(file).into(new MyCustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                loaded[0] = resource;
            }
        });
        // Glide decodes on background threads and delivers on the main looper. This loop
        // alternates idling the looper with 50 ms sleeps, for up to 100 rounds, about 5 seconds.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // 40 by 30 shows the file's bitmap arrived unscaled. If nothing arrived in time, loaded[0]
        // is null and this throws NullPointerException.
        assertEquals(40, loaded[0].getWidth());
        assertEquals(30, loaded[0].getHeight());
    }
}
