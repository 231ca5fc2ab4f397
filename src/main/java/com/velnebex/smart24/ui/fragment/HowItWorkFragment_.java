/*
 * Extends HowItWorkFragment so that its tabs, pager and toolbar are found by id and a showMenu
 * flag can be passed in through arguments. In onCreate, init_ registers the fragment with its own
 * notifier and copies showMenu from the arguments Bundle, before the superclass's onCreate runs.
 * onCreateView stores the root view, and onViewCreated fires the notifier, whose onViewChanged
 * binds four fields and calls initViews. FragmentBuilder_.showMenu writes the same key that
 * injectFragmentArguments_ reads back.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HowItWorkFragment_ extends HowItWorkFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's showMenu setter and injectFragmentArguments_, so both
     * must use this exact string.
     */
    public static final String SHOW_MENU_ARG = "showMenu";

    /**
     * Holds this fragment's registration from init_, and is fired in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previously current notifier, so later registrations do not reach this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Until onCreateView stores a root, and again after onDestroyView, every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the superclass's onCreate already sees showMenu taken
        // from the arguments.
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with no showMenu key in them, the field keeps the value the
        // superclass gave it.
        if (args_ != null) {
            if (args_.containsKey(SHOW_MENU_ARG)) {
                showMenu = args_.getBoolean(SHOW_MENU_ARG);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is stored by now, so onViewChanged finds the tab layout and pager.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabLayout = ((TabLayout) hasViews.findViewById(R.id.fragment_how_it_work_tab_layout));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.fragment_how_it_work_pager));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HowItWorkFragment>
    {

        /**
         * Stores the flag under SHOW_MENU_ARG and returns the builder for chaining. For example,
         * builder().showMenu(true).build() gives a fragment whose arguments hold showMenu=true, so
         * init_ sets showMenu to true.
         */
        public FragmentBuilder_ showMenu(boolean showMenu) {
            return arg(SHOW_MENU_ARG, showMenu);
        }

        @Override
        public HowItWorkFragment build() {
            HowItWorkFragment_ fragment_ = new HowItWorkFragment_();
            // The Bundle holds showMenu only if the setter was called; otherwise init_ leaves the
            // field unchanged.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
