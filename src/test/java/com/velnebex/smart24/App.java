package com.velnebex.smart24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.smart24.manager.FileDownloadManager_;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as the phone does (the manifest's launcher activity in the manifest's application)
 * against a freshly reset API stand-in, and drives it.
 */
public final class App {

    private App() {
    }

    public static HomeActivity start() throws Exception {
        return start(null);
    }

    /**
     * The app's preferences. The process-wide singletons still hold the previous test's
     * application, which Robolectric replaces for each test: they are dropped for the new one.
     */
    public static PrefManager prefs() throws Exception {
        for (Class<?> singleton : new Class<?>[]{PrefManager_.class, FileDownloadManager_.class}) {
            Field field = singleton.getDeclaredField("instance_");
            field.setAccessible(true);
            Object instance = field.get(null);
            Field context = singleton.getDeclaredField("context_");
            context.setAccessible(true);
            if (instance != null && ((Context) context.get(instance)).getApplicationContext() != RuntimeEnvironment.getApplication()) {
                field.set(null, null);
            }
        }
        return PrefManager_.getInstance_(RuntimeEnvironment.getApplication());
    }

    /** Launches with the launcher intent plus the given extras, and lets the splash pass. */
    public static HomeActivity start(Intent extras) throws Exception {
        prefs();
        ApiServer.admin("POST", "_admin/reset", "");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Starts past the intro and signs in on the login screen as the stand-in's demo account
     * (+380501112233 / secret1), ending on the home screen.
     */
    public static HomeActivity startSignedIn() throws Exception {
        prefs().setAppFirstRunning(false);
        HomeActivity activity = start();
        ((TextView) activity.findViewById(R.id.fragment_login_phone_text)).setText("+380501112233");
        ((TextView) activity.findViewById(R.id.fragment_login_password_text)).setText("secret1");
        activity.findViewById(R.id.fragment_login_signin_button).performClick();
        waitUntil(() -> screen(activity) instanceof HomeFragment);
        return activity;
    }

    /** Runs the main looper, and its clock, until the condition holds, while the API stand-in answers. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The clock moves with the wait, so delayed work such as an image loader's batch runs.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The screen in the main container. */
    public static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Every shown text under the view, in order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
