/*
 * Gathers small Android helpers of two kinds: static methods that work only from the Context,
 * Activity or value passed in, and instance methods that depend on fields AndroidAnnotations
 * fills, the ConnectivityManager and the root Context among them. Some instance methods lean on
 * one another: deserializeObject closes its stream through silentClose, and both Downloads helpers
 * build their path through getDownloadsFile. Several methods turn failures into neutral results
 * such as 0, false, null or an empty list, so callers must check results rather than catch
 * exceptions. serializeObject instead lets IOException through.
 */
package com.velnebex.smart24.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velnebex.smart24.manager.PrefManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The instance methods need an object obtained through AndroidAnnotations, which fills the four
 * annotated fields; a plain new Utils() leaves them null.
 */
@EBean
public class Utils {

    @SystemService
    TelephonyManager mTelephonyManager;
    @SystemService
    ConnectivityManager mConnectivityManager;
    @Bean
    PrefManager mPrefManager;
    @RootContext
    Context mContext;

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, and the method then reports 0 rather than failing.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A null manager or a null fragment list is a no-op. Only fragments held directly by this
     * manager are visited, not those in child managers, and the state-loss variant lets dismissal
     * run after state has been saved.
     */
    public static void dismissAllDialogs(FragmentManager manager) {
        if (manager == null || manager.getFragments() == null) {
            return;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Both the SIP and the SIP VoIP features must be present; either one alone gives false.
     */
    public static boolean isSipAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SIP)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_SIP_VOIP);
    }

    /**
     * A null text gives an empty list. Matches are added in the order they are found, and
     * duplicates are kept.
     */
    public static List<String> extractLinks(String text) {
        List<String> links = new ArrayList<>();
        if (text == null) {
            return links;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }

    /**
     * The rotation in degrees that the photo's EXIF orientation asks for.
     */
    public static int getImageOrientation(String path) {
        // A missing orientation tag defaults to normal and so yields 0, as do flipped or
        // transposed values; an unreadable file yields 0 through the catch. Example:
        // ORIENTATION_ROTATE_270 maps to 270.
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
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
            return 0;
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the Base64 text on
     * one line without line breaks.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * getActiveNetworkInfo is null when no network is active, and that case reports false.
     */
    public boolean isNetworkConnected() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Buckets densityDpi against the platform constants 240 and 320. Example: 320 is above 240 but
     * not above 320, giving XHDPI_DENSITY; 160 falls into the first bucket and 480 into the last.
     */
    public int getDeviceDensity() {
        int density = mContext.getResources().getDisplayMetrics().densityDpi;
        if (density <= DisplayMetrics.DENSITY_HIGH) {
            return Constants.HDPI_DENSITY;
        }
        return density <= DisplayMetrics.DENSITY_XHIGH ? Constants.XHDPI_DENSITY : Constants.XXHDPI_DENSITY;
    }

    /**
     * Accepts null and swallows the IOException from close, so it can run in finally blocks
     * without hiding an earlier exception.
     */
    public void silentClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing to do
            }
        }
    }

    /**
     * The keyboard is hidden only when a view has focus, because its window token is needed; a
     * null activity is ignored.
     */
    public void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Existence is judged only by whether getPackageInfo throws NameNotFoundException.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Nothing happens when the package has no launch intent. NEW_TASK lets the start work even
     * when the root context isn't an Activity.
     */
    public void startLaunchIntentForPackage(String packageName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * The file path behind a gallery content uri, or the uri's own path for a file uri.
     */
    public String getPath(Activity activity, Uri uri) {
        // Falls back to uri.getPath() in three cases: a null cursor, a missing DATA column, or an
        // empty cursor. The cursor is closed in finally on every path that opened it.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads back an object written with Java serialization, or null when the file can't be read.
     */
    public Object deserializeObject(File file) {
        // in stays null if opening the file throws, and silentClose accepts that null.
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        } finally {
            silentClose(in);
        }
    }

    /**
     * Any IOException, from opening, writing or closing, reaches the caller; the stream is closed
     * in finally once it exists.
     */
    public void serializeObject(Object object, File file) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    public boolean isFileExistsInDownloads(String filename) {
        return getDownloadsFile(filename).exists();
    }

    public void deleteFileInDownloads(String filename) {
        getDownloadsFile(filename).delete();
    }

    /**
     * Both Downloads helpers resolve the name against the public external Downloads directory.
     */
    private File getDownloadsFile(String filename) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
    }
}
