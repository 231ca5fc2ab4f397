package com.velnebex.smart24.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: menu rows, list rows, texts, dialogs, the stand-in's account. */
final class ContentScreens {

    private ContentScreens() {
    }

    /** Taps a row of the sliding menu and waits until the screen of the given class shows. */
    static <T> T open(HomeActivity activity, int row, Class<T> screen) throws Exception {
        activity.findViewById(row).performClick();
        return await(activity, screen);
    }

    static <T> T await(HomeActivity activity, Class<T> screen) throws Exception {
        App.waitUntil(() -> screen.isInstance(App.screen(activity)));
        return screen.cast(App.screen(activity));
    }

    /** Lets the screens' short delays (loading views, delayed requests) pass. */
    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static RecyclerView list(View screen, int id, int rows) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        App.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether a dialog with this message is showing. */
    static boolean shows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The shown InformationDialog with this message. */
    static InformationDialog dialog(HomeActivity activity, String message) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InformationDialog && message.equals(fragment.getArguments().getString("informationMessage"))
                    && ((InformationDialog) fragment).getDialog().isShowing()) {
                return (InformationDialog) fragment;
            }
        }
        throw new AssertionError("no dialog: " + message);
    }

    /** The next activity the app starts, once it has. */
    static Intent started(Activity activity) throws Exception {
        App.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The stand-in's view of the demo account. */
    static JSONObject account() throws Exception {
        return new JSONObject(ApiServer.admin("GET", "_admin/state", "uid=demo0001"));
    }
}
