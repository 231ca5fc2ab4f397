/*
 * Shows a three-page swipeable intro about the app, styled either as the first-run start screen or
 * as a regular about screen, using a ViewPager, a circle indicator and before/next text buttons.
 * initViews builds the pager from typeSlider and colors it for the chosen type. Button clicks move
 * the pager one page back or forward. Each page selection calls changeControlButton, which sets
 * which buttons show and what the next button does. On the start screen, next on the last page
 * clears the first-run flag and asks the presenter to open login.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.ui.adapter.AboutProgramAdapter;
import com.velnebex.smart24.ui.presenter.AboutProgramPresenter;
import com.velnebex.smart24.ui.presenter.view.AboutProgramView;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class AboutProgramFragment extends BaseFragment<AboutProgramView, AboutProgramPresenter> implements AboutProgramView, ViewPager.OnPageChangeListener {
    /**
     * Chooses start-screen or regular styling and is also passed to the adapter that builds the
     * slides.
     */
    @FragmentArg
    Constants.AboutProgramTypeEnum typeSlider;

    @ViewById(R.id.fragment_about_pager)
    ViewPager mViewPager;
    @ViewById(R.id.fragment_about_indicator)
    CircleIndicator mIndicator;
    @ViewById(R.id.fragment_about_before_text)
    TextView mBeforeText;
    @ViewById(R.id.fragment_about_next_text)
    TextView mNextText;
    @ViewById(R.id.fragment_about_divider_layout)
    RelativeLayout mDividerLayout;
    @Bean
    PrefManager mPrefManager;

    @Inject
    AboutProgramPresenter mAboutProgramPresenter;

    /**
     * Page count given to the adapter; the screen constants below are 1-based and cover these
     * three pages.
     */
    private static final int COUNT_SCREENS = 3;
    private static final int NEXT_SCREEN_CODE = 1;
    private static final int BACK_SCREEN_CODE = -1;

    private static final int HELLO_START_SCREEN = 1;
    private static final int SUPPORT_START_SCREEN = 2;
    private static final int FEEDBACK_START_SCREEN = 3;

    @Override
    public AboutProgramPresenter createPresenter() {
        // Returns the injected field, so it is null unless injectDependencies has already run.
        return mAboutProgramPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_about_program;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Superclass injection runs first, then the activity component fills
        // mAboutProgramPresenter.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initToolbar() {
    }

    @Click(R.id.fragment_about_before_text)
    void onClickBefore() {
        mViewPager.setCurrentItem(getItem(BACK_SCREEN_CODE), true);
        changeControlButton(getItem(BACK_SCREEN_CODE));
    }

    @Click(R.id.fragment_about_next_text)
    void onClickNext(View v) {
        // Moves one page forward with animation; ViewPager clamps an index beyond the last page.
        mViewPager.setCurrentItem(getItem(NEXT_SCREEN_CODE), true);
        changeControlButton(getItem(NEXT_SCREEN_CODE));
    }

    @AfterViews
    void initViews() {
        if (typeSlider == Constants.AboutProgramTypeEnum.START_SCREEN_TYPE) {
            mNextText.setTextColor(getResources().getColor(R.color.color_white));
            mBeforeText.setTextColor(getResources().getColor(R.color.color_white));
        }
        AboutProgramAdapter aboutProgramAdapter = new AboutProgramAdapter(getChildFragmentManager(), COUNT_SCREENS, typeSlider);
        mViewPager.setAdapter(aboutProgramAdapter);
        mViewPager.setHorizontalScrollBarEnabled(typeSlider == Constants.AboutProgramTypeEnum.START_SCREEN_TYPE);
        mViewPager.addOnPageChangeListener(this);
        mIndicator.setDrawingCacheBackgroundColor(typeSlider == Constants.AboutProgramTypeEnum.START_SCREEN_TYPE ? getResources().getColor(R.color.color_white) :
                getResources().getColor(R.color.color_black));
        mDividerLayout.setBackgroundColor(typeSlider == Constants.AboutProgramTypeEnum.START_SCREEN_TYPE ? getResources().getColor(R.color.background_grey) :
                getResources().getColor(R.color.color_black));
        // Only the regular type swaps in the black indicator circles; the start screen keeps the
        // indicator's default drawable.
        if (typeSlider != Constants.AboutProgramTypeEnum.START_SCREEN_TYPE) {
            mIndicator.setDrawableCircle(R.drawable.black_indicator);
        }
        // Bound after the adapter is set, so the indicator can read the pager's pages.
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Returns the page offset by i from the current one, with no bounds check; for example,
     * current page 1 with NEXT_SCREEN_CODE gives 2.
     */
    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are 0-based while the screen constants are 1-based, so page 2 maps to
        // FEEDBACK_START_SCREEN.
        changeControlButton(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    /**
     * Expects a 1-based screen number; values outside 1..3 match no case and only rebind the next
     * button's listener.
     */
    private void changeControlButton(final int position) {
        switch (position) {
            case HELLO_START_SCREEN:
                mBeforeText.setVisibility(View.GONE);
                mNextText.setVisibility(View.VISIBLE);
                break;
            case SUPPORT_START_SCREEN:
                mBeforeText.setVisibility(View.VISIBLE);
                mNextText.setVisibility(View.VISIBLE);
                mNextText.setText(R.string.next);
                break;
            case FEEDBACK_START_SCREEN:
                mBeforeText.setVisibility(View.VISIBLE);
                if (typeSlider == Constants.AboutProgramTypeEnum.START_SCREEN_TYPE) {
                    mNextText.setText(R.string.start);
                } else {
                    // The regular about screen has no action after the last page, so next is
                    // hidden; SUPPORT_START_SCREEN makes it visible again when moving back.
                    mNextText.setVisibility(View.GONE);
                }
                break;
        }
        // Replaces the listener on every call: next runs startLoginScreen on the last screen and
        // onClickNext elsewhere, which restores forward paging after backing off the last screen.
        mNextText.setOnClickListener(position == FEEDBACK_START_SCREEN ? (view -> startLoginScreen(view)) : this::onClickNext);
    }

    final void startLoginScreen(View view) {
        // The first-run flag is cleared before the presenter opens the login fragment.
        mPrefManager.setAppFirstRunning(false);
        getPresenter().callLoginFragment();
    }
}
