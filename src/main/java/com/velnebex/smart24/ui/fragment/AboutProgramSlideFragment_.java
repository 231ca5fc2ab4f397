/*
 * Fragment for one slide of the about-program pager, built from four int values and a start-screen
 * flag passed as arguments. onCreate makes this fragment's notifier current and runs init_, which
 * registers the fragment and copies the arguments into fields before
 * AboutProgramSlideFragment.onCreate runs. The earlier notifier is restored afterwards.
 * onCreateView keeps the base view or inflates the slide layout itself. onViewCreated fires the
 * notifier, so onViewChanged binds the two images and two texts and then calls initViews.
 * builder() sets the five arguments and build() attaches them to a new AboutProgramSlideFragment_.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutProgramSlideFragment_ extends AboutProgramSlideFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is written by the matching builder setter and read in injectFragmentArguments_; the
     * two must stay equal.
     */
    public static final String IMAGE_IN_BACKGROUND_ARG = "imageInBackground";
    public static final String IMAGE_IN_HEADER_ARG = "imageInHeader";
    public static final String TEXT_HEADER_ARG = "textHeader";
    public static final String TEXT_FOOTER_ARG = "textFooter";
    public static final String IS_START_SCREEN_ARG = "isStartScreen";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Non-null only from onCreateView to onDestroyView; findViewById relies on it.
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

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the slide layout is inflated into the container
        // without attaching it, so the fragment always gets a view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_program_slide, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base onDestroyView, so findViewById returns null from then on, as the
        // view is being torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // containsKey guards each read, so an absent key leaves the field as it was, instead
            // of getInt's default of 0 overwriting it.
            if (args_.containsKey(IMAGE_IN_BACKGROUND_ARG)) {
                imageInBackground = args_.getInt(IMAGE_IN_BACKGROUND_ARG);
            }
            if (args_.containsKey(IMAGE_IN_HEADER_ARG)) {
                imageInHeader = args_.getInt(IMAGE_IN_HEADER_ARG);
            }
            if (args_.containsKey(TEXT_HEADER_ARG)) {
                textHeader = args_.getInt(TEXT_HEADER_ARG);
            }
            if (args_.containsKey(TEXT_FOOTER_ARG)) {
                textFooter = args_.getInt(TEXT_FOOTER_ARG);
            }
            if (args_.containsKey(IS_START_SCREEN_ARG)) {
                // A builder that never set isStartScreen leaves the field at its initial value,
                // not at getBoolean's default of false.
                isStartScreen = args_.getBoolean(IS_START_SCREEN_ARG);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the view exists and contentView_ is set, so the four lookups in
        // onViewChanged find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each result is cast with no null check; a view missing from the layout leaves its field
        // null before initViews runs.
        mBackgroundImage = ((ImageView) hasViews.findViewById(R.id.fragment_about_slide_image));
        mHeaderImage = ((ImageView) hasViews.findViewById(R.id.fragment_about_slide_header_image));
        mHeaderText = ((TextView) hasViews.findViewById(R.id.fragment_about_slide_header_text));
        mSecondaryText = ((TextView) hasViews.findViewById(R.id.fragment_about_slide_secondary_text));
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AboutProgramSlideFragment>
    {

        /**
         * Each setter returns the builder, so the five values can be chained before build().
         */
        public FragmentBuilder_ imageInBackground(int imageInBackground) {
            return arg(IMAGE_IN_BACKGROUND_ARG, imageInBackground);
        }

        public FragmentBuilder_ imageInHeader(int imageInHeader) {
            return arg(IMAGE_IN_HEADER_ARG, imageInHeader);
        }

        public FragmentBuilder_ textHeader(int textHeader) {
            return arg(TEXT_HEADER_ARG, textHeader);
        }

        public FragmentBuilder_ textFooter(int textFooter) {
            return arg(TEXT_FOOTER_ARG, textFooter);
        }

        public FragmentBuilder_ isStartScreen(boolean isStartScreen) {
            return arg(IS_START_SCREEN_ARG, isStartScreen);
        }

        @Override
        public AboutProgramSlideFragment build() {
            // A builder with no setters called gives a fragment whose fields keep their initial
            // values.
            AboutProgramSlideFragment_ fragment_ = new AboutProgramSlideFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
