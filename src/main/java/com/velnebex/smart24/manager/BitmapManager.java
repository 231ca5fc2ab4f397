/*
 * Static helpers for Android bitmaps: decoding an image file scaled down toward a requested size,
 * rotating, making proportional thumbnails, and clipping to a circle with a white ring. Decoding
 * first reads only the image bounds, gets a sample size from calculateInSampleSize, then decodes
 * the pixels. The decode and thumbnail helpers return null on out-of-memory instead of throwing.
 */
package com.velnebex.smart24.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ThumbnailUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapManager {

    private final static String TAG = BitmapManager.class.getSimpleName();

    public BitmapManager() {
    }

    /**
     * Reads only the bounds, so no pixels are allocated, but the stream is consumed by this read.
     */
    private static int getSampleSizeFromInputStream(InputStream istream, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(istream, null, options);
        return BitmapManager.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    /**
     * The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int rotationAngle) {
        Matrix matrix = new Matrix();

        matrix.postRotate(rotationAngle);
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
                .getHeight(), matrix, true);

        bmp.recycle();

        return rotated;
    }

    /**
     * Both decode passes read the same file descriptor. The stream is closed once decoding is
     * done, whether or not a bitmap was produced.
     */
    public static Bitmap decodeBitmapFromStream(FileInputStream stream, int reqWidth,
                                                int reqHeight) {
        FileDescriptor fd = null;
        if (stream != null) {
            try {
                fd = stream.getFD();
            } catch (IOException e1) {
                return null;
            }
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this only fills outWidth and outHeight, which the next step
        // needs.
        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Requests a mutable bitmap so the result can be drawn on or changed later.
        options.inMutable = true;

        Bitmap bmp = null;

        try {
            bmp = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (OutOfMemoryError e) {

            // On out-of-memory, one retry is made after a GC with a sample size one larger, for
            // example 3 instead of 2; if that also fails the result is null.
            System.gc();
            try {
                options.inSampleSize++;
                bmp = BitmapFactory.decodeFileDescriptor(fd, null, options);
            } catch (OutOfMemoryError e1) {
                bmp = null;
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return bmp;
    }

    /**
     * Returns the larger of the two ceiling ratios, or 1 when the image already fits. Example:
     * 4000x3000 with a request of 1000x1000 gives width ratio 4 and height ratio 3, so 4, and the
     * image decodes to about 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = (int) Math.ceil((double) height / (double) reqHeight);
            int widthRatio = (int) Math.ceil((float) width / (float) reqWidth);

            if (heightRatio > widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * Scales the longer side down to limit and keeps the aspect ratio with integer division.
     * Example: 800x600 with limit 200 gives 200x150; images within the limit keep their size.
     */
    public static Bitmap createProportionalThumbnail(Bitmap src, int limit) {

        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        int thumbWidth, thumbHeight;
        Bitmap thumb = null;
        if (srcWidth > limit || srcHeight > limit) {
            if (srcWidth > srcHeight) {
                thumbWidth = limit;
                thumbHeight = srcHeight * thumbWidth / srcWidth;
                thumb = createTumbnail(src, thumbWidth, thumbHeight);
            } else {
                thumbHeight = limit;
                thumbWidth = srcWidth * thumbHeight / srcHeight;
                thumb = createTumbnail(src, thumbWidth, thumbHeight);
            }
        } else {
            thumb = createTumbnail(src, srcWidth, srcHeight);
        }

        return thumb;
    }

    /**
     * Returns null on out-of-memory or on any other exception from ThumbnailUtils.
     */
    public static Bitmap createTumbnail(Bitmap src, int width, int height) {
        Bitmap thumb = null;
        try {
            thumb = ThumbnailUtils.extractThumbnail(src, width, height);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }
        return thumb;
    }

    public static Bitmap getBitmapClippedCircle(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // A new ARGB_8888 bitmap starts out transparent, so the area outside the circle stays
        // transparent.
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Path path = new Path();
        // The circle is centred, with a radius of half the shorter side, so a non-square image
        // loses its edges on the longer axis.
        path.addCircle((width / 2), (height / 2), Math.min(width, height) / 2,
                Path.Direction.CCW);

        final Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The clip is set before drawing, so only source pixels inside the circle are copied.
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // Draws a 3 pixel white ring on the same circle, still inside the clip, so part of the
        // stroke lies beyond the circle and is cut off.
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
        return outputBitmap;
    }


}
