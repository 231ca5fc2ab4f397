/*
 * Fragment for the about-program slider that takes a slider type argument and binds its pager,
 * indicator, navigation texts and divider. onCreate makes this fragment's notifier current and
 * runs init_, which registers the fragment, copies typeSlider from the arguments and fetches the
 * preference manager. It then runs AboutProgramFragment.onCreate and restores the earlier
 * notifier. contentView_ holds the view from onCreateView until onDestroyView, and findViewById
 * searches it. onViewCreated fires the notifier, so onViewChanged binds fields, attaches click
 * listeners and calls initViews.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import me.relex.circleindicator.CircleIndicator;

public final class AboutProgramFragment_ extends AboutProgramFragment
    implements HasViews, OnViewChangedListener
{

    public static final String TYPE_SLIDER_ARG = "typeSlider";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, findViewById returns
     * null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks only inside this fragment's own view, so the lookups in onViewChanged never reach the
     * host activity's views.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Whatever the base class returns is kept, null included, and then every lookup in
        // onViewChanged yields null.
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
        // Arguments are copied before super.onCreate, so typeSlider is already set when
        // AboutProgramFragment.onCreate runs.
        injectFragmentArguments_();
        mPrefManager = PrefManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TYPE_SLIDER_ARG)) {
                // A missing key keeps typeSlider's earlier value, and an argument stored as null
                // sets it to null.
                typeSlider = ((Constants.AboutProgramTypeEnum) args_.getSerializable(TYPE_SLIDER_ARG));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the base onViewCreated has run, so contentView_ is set and the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.fragment_about_pager));
        mIndicator = ((CircleIndicator) hasViews.findViewById(R.id.fragment_about_indicator));
        mBeforeText = ((TextView) hasViews.findViewById(R.id.fragment_about_before_text));
        mNextText = ((TextView) hasViews.findViewById(R.id.fragment_about_next_text));
        mDividerLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_about_divider_layout));
        // A listener is attached only to views the layout has.
        if (mBeforeText != null) {
            mBeforeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutProgramFragment_.this.onClickBefore();
                }

            });
        }
        if (mNextText != null) {
            mNextText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // onClickNext gets the clicked view, while onClickBefore is called with no
                    // argument.
                    AboutProgramFragment_.this.onClickNext(view);
                }

            });
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AboutProgramFragment>
    {

        /**
         * Stores the enum under TYPE_SLIDER_ARG, which is the key injectFragmentArguments_ reads
         * back.
         */
        public FragmentBuilder_ typeSlider(Constants.AboutProgramTypeEnum typeSlider) {
            return arg(TYPE_SLIDER_ARG, typeSlider);
        }

        @Override
        public AboutProgramFragment build() {
            AboutProgramFragment_ fragment_ = new AboutProgramFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
