package com.mivorio.dev678369.app820842;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps within the size limits: the max size set from memory, lowered to the texture
 * limit once MaxTextureSizeLinearLayout has read it from a canvas. 0 means not known.
 */
public final class BitmapDecoder {
    public static int maxWidth;
    public static int maxHeight;
    public static int maxTextureWidth;
    public static int maxTextureHeight;

    public static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return lowest(maxWidth, maxTextureWidth);
    }

    public static int getMaxHeight() {
        return lowest(maxHeight, maxTextureHeight);
    }

    private static int lowest(int max, int textureMax) {
        return (textureMax > 0 && (max <= 0 || textureMax < max)) ? textureMax : max;
    }

    /**
     * Decodes with the smallest power-of-two sample size that fits the bitmap in maxWidth by
     * maxHeight; a limit of 0 or less is no limit. Null when the data is not an image.
     */
    public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        byte[] data = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
