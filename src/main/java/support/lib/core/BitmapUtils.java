/*
 * Static helpers that read image sizes, pick a power-of-two sample size, decode a scaled-down
 * bitmap and compute sizes that fit a box. The stream overload of decodeScaled reads the whole
 * stream into memory first, because it decodes twice: once for the bounds and once for the pixels,
 * with the sample size from calculateInSampleSize.
 */
package support.lib.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Decodes the image sampled down by a power of two while it stays at least maxWidth by
     * maxHeight; 0 for either decodes it whole. Null when the data is no image. The stream is
     * read to its end and left open.
     */
    public static Bitmap decodeScaled(InputStream in, int maxWidth, int maxHeight) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight. For data that is not an image both are -1, and the sample size then stays
            // 1.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            // Example: a 4000 by 3000 image with limits of 1000 by 700 gets sample size 4 and
            // decodes at 1000 by 750.
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the file, delegates to the stream overload and closes the stream in finally. A missing
     * or unreadable file gives null.
     */
    public static Bitmap decodeScaled(File file, int maxWidth, int maxHeight) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return decodeScaled(in, maxWidth, maxHeight);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored; the result has already been decided.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Only the size: outWidth and outHeight of the returned options are set.
     */
    public static BitmapFactory.Options decodeBounds(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The decoder reads from the stream, and the stream is not rewound here.
        BitmapFactory.decodeStream(in, null, options);
        return options;
    }

    /**
     * The larger side of the image in pixels (-1 when it cannot be read).
     */
    public static int getImageSize(InputStream in) {
        BitmapFactory.Options options = decodeBounds(in);
        return Math.max(options.outWidth, options.outHeight);
    }

    /**
     * Largest power of two that keeps the sampled image at least maxWidth by maxHeight; 1 when
     * either limit is 0 or less.
     */
    public static int calculateInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            // Both sides are tested before each doubling, so the smaller ratio decides. For
            // example, 4000 by 1000 with limits of 500 by 500 stops at 2.
            while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Width of a width by height image fitted into boxWidth by boxHeight with its aspect ratio.
     */
    public static int getScaledWidth(int width, int height, int boxWidth, int boxHeight) {
        // Example: 400 by 200 fitted into 100 by 100 gives factor 0.25, so a width of 100 and a
        // height of 50. The result is truncated, not rounded.
        return (int) (width * fitFactor(width, height, boxWidth, boxHeight));
    }

    public static int getScaledHeight(int width, int height, int boxWidth, int boxHeight) {
        return (int) (height * fitFactor(width, height, boxWidth, boxHeight));
    }

    private static float fitFactor(int width, int height, int boxWidth, int boxHeight) {
        // Zero or negative image sides give factor 0, so both sizes come out as 0 instead of
        // dividing by zero.
        if (width <= 0 || height <= 0) {
            return 0f;
        }
        // The smaller of the two ratios keeps both sides inside the box. A box larger than the
        // image enlarges it; for example, 50 by 50 into 100 by 200 gives factor 2.
        return Math.min((float) boxWidth / width, (float) boxHeight / height);
    }

    /**
     * A copy at exactly width by height (filtered); null stays null.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // A width or height of 0 or less also returns the bitmap as it was passed in, unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Filtering is on, which smooths the result when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
