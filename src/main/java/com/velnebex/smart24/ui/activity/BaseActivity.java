/*
 * Every activity gets Calligraphy-wrapped context, a lazily built activity component, a
 * SlidingMenu and ButterKnife binding on setContentView. The order matters: dependencies are
 * injected and the menu is created before super.onCreate, and the menu is attached to the activity
 * only in onPostCreate, once the subclass has set its content. The view given to
 * setBehindContentView becomes the menu and is also searched by findViewById, so lookups reach
 * views in both the content and the menu.
 */
package com.velnebex.smart24.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.injection.components.ActivityComponent;
import com.velnebex.smart24.injection.components.DaggerActivityComponent;
import com.velnebex.smart24.injection.modules.ActivityModule;

import butterknife.ButterKnife;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's activities: the Dagger activity graph, the sliding menu behind the content,
 * ButterKnife binding and Calligraphy fonts.
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpViewStateActivity<V, P> {

    private ActivityComponent mActivityComponent;
    private SlidingMenu mSlidingMenu;
    private View mBehindView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter that Mosby creates in super.onCreate is the injected one.
        injectDependencies();
        // Created before super.onCreate, so subclasses can call getSlidingMenu and
        // setBehindContentView in their own onCreate.
        mSlidingMenu = new SlidingMenu(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached after onCreate has finished, when the content the menu sits beside is already
        // in place.
        mSlidingMenu.attachToActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs right after the layout is set, so the annotated views exist when they are
        // looked up.
        ButterKnife.bind(this);
    }

    /**
     * Built once, so the activity and its fragments share the activity-scoped bindings.
     */
    public ActivityComponent getActivityComponent() {
        // Built on first call and then reused, so the activity and its fragments get the same
        // component.
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .applicationComponent(getCustomerApplication().getApplicationComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return mActivityComponent;
    }

    protected void injectDependencies() {
    }

    public SmartApplication getCustomerApplication() {
        return (SmartApplication) getApplication();
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        // Kept so findViewById can fall back to the menu's views.
        mBehindView = view;
        mSlidingMenu.setMenu(view);
    }

    /**
     * Looks in the menu behind the content too.
     */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // The content is searched first, so if an id exists in both the content and the menu, the
        // content's view wins.
        if (view == null && mBehindView != null) {
            view = mBehindView.findViewById(id);
        }
        return view;
    }

    public void setNotTransparentStatusBar() {
        // Clears the translucent status bar flag so the status bar no longer draws over the
        // content.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
