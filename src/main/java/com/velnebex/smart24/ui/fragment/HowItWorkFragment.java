/*
 * Shows a screen with three tabs and a ViewPager whose pages come from HowItWorkAdapter, keeping
 * the tabs and the pager in step. injectDependencies fills mHowItWorkPresenter through the
 * activity component, and createPresenter hands that field out. Once views are bound, initViews
 * builds the tabs and pager, sets up the toolbar through HomeActivity, and enables or disables the
 * sliding menu according to the showMenu argument. Selecting a tab moves the pager, and swiping
 * the pager moves the tab selection.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.HowItWorkAdapter;
import com.velnebex.smart24.ui.presenter.HowItWorkPresenter;
import com.velnebex.smart24.ui.presenter.view.HowItWorkView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class HowItWorkFragment extends BaseFragment<HowItWorkView, HowItWorkPresenter> implements HowItWorkView, TabLayout.OnTabSelectedListener {
    /**
     * Must equal the number of tabs added in initTabLayout, because the adapter receives this
     * count as its page total.
     */
    public static final int COUNT_TAB=3;
    @Inject
    HowItWorkPresenter mHowItWorkPresenter;
    @ViewById(R.id.fragment_how_it_work_tab_layout)
    TabLayout mTabLayout;
    @ViewById(R.id.fragment_how_it_work_pager)
    ViewPager mViewPager;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    /**
     * Read from the fragment arguments. If it is never set, it stays at Java's default of false,
     * which disables the sliding menu.
     */
    @FragmentArg
    boolean showMenu;

    @Override
    public HowItWorkPresenter createPresenter() {
        // Returns the injected field as is, so it is null if called before injectDependencies has
        // run.
        return mHowItWorkPresenter;
    }



    @Override
    protected void initToolbar() {
        // Clears the built-in title so that only the custom title TextView shows text.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.how_it_work_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    protected void injectDependencies() {
        // The base class's injection runs first, then this class's fields are filled through the
        // activity component.
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_how_it_work;
    }

    @AfterViews
    void initViews() {

        initTabLayout();
        initToolbar();
        ((HomeActivity) getActivity()).enabledSlidingMenu(showMenu);
    }

    private void initTabLayout() {
        // The order of the addTab calls fixes the positions: PC is 0, mobile is 1, tablet is 2.
        // These positions are the page indexes the pager uses.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.tab_pc)).setIcon(R.drawable.ic_tab_pc));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.tab_mobile)).setIcon(R.drawable.ic_tab_phone));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.tab_tablet)).setIcon(R.drawable.ic_tab_laptop));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_primary_dark));

        HowItWorkAdapter howItWorkAdapter = new HowItWorkAdapter(getChildFragmentManager(), COUNT_TAB);
        mViewPager.setAdapter(howItWorkAdapter);

        // Pager to tabs: swiping to a page selects the matching tab.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Tabs to pager through onTabSelected. The setter replaces any previously set listener.
        mTabLayout.setOnTabSelectedListener(this);
    }





    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // For example, tapping the mobile tab (position 1) shows page 1 of the adapter.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * No action is needed when a tab loses selection or is tapped again.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
