/*
 * Checks the asset image loader: a background load and the thread its callback runs on, the memory
 * cache, the view-bound task that applies a result, and the decoder's halving to size limits. The
 * decoder's four limits are static fields that the first load also sets, as isMaxSizeSet shows, so
 * clearLimits zeroes them after every test.
 */
package com.mivorio.dev678369.app820842;

import static com.mivorio.dev678369.app820842.AppTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/** Background decoding of assets, the cache, and the size limits. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String PHOTO = PHOTOS + "photo_red.jpg";

    @After
    public void clearLimits() {
        BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = BitmapDecoder.maxTextureWidth = BitmapDecoder.maxTextureHeight = 0;
    }

    @Test
    public void loadsInTheBackgroundDeliversOnTheCreatingThreadAndCaches() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        List<Thread> threads = new ArrayList<>();
        List<BitmapDrawable> delivered = new ArrayList<>();
        // A first load of an uncached path returns null and hands the drawable to the callback
        // later.
        assertNull(loader.load(PHOTO, data -> {
            threads.add(Thread.currentThread());
            delivered.add(data);
        }));
        waitFor(() -> !delivered.isEmpty());
        // The callback must run on the thread that called create, here the test thread.
        assertEquals(Thread.currentThread(), threads.get(0));
        assertEquals(640, delivered.get(0).getBitmap().getWidth());
        assertTrue(BitmapDecoder.isMaxSizeSet());
        // A second load returns the cached result at once, wrapping the same Bitmap, so no
        // callback is needed.
        assertSame(delivered.get(0).getBitmap(), loader.load(PHOTO, null).getBitmap());
    }

    @Test
    public void aTaskSetsTheImageOnlyWhileTheViewStillWaitsForIt() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setTag("other");
        // The tag names the path a view is waiting for; with a different tag the image is not set.
        new ImageLoadTask(view, PHOTO).onLoaded(image);
        assertNull(view.getDrawable());
        view.setTag(PHOTO);
        new ImageLoadTask(view, PHOTO).onLoaded(image);
        assertSame(image, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void decodingHalvesUntilThePhotoFitsTheLimits() throws Exception {
        byte[] photo = asset(PHOTO);
        Bitmap full = BitmapDecoder.decode(new ByteArrayInputStream(photo), 0, 0);
        assertEquals(640, full.getWidth());
        // The photo is 640x480. Halving once gives 320x240, still wider than 200, and halving
        // again gives 160x120, which fits both 200 and 1000.
        Bitmap fitted = BitmapDecoder.decode(new ByteArrayInputStream(photo), 200, 1000);
        assertEquals(160, fitted.getWidth());
        assertEquals(120, fitted.getHeight());

        // The texture limit lowers the size limit once it is known.
        BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = 4000;
        assertEquals(4000, BitmapDecoder.getMaxWidth());
        BitmapDecoder.maxTextureWidth = 2048;
        BitmapDecoder.maxTextureHeight = 8192;
        // Each axis takes the smaller of its two limits: the width is min(4000, 2048) = 2048, and
        // the height is min(4000, 8192) = 4000.
        assertEquals(2048, BitmapDecoder.getMaxWidth());
        assertEquals(4000, BitmapDecoder.getMaxHeight());
    }
}
