/*
 * Lets the user choose how often backups run and stores that choice with the next due time. Once
 * the views are bound, initViews reads the saved interval type, builds one PeriodBackup row each
 * for day, week, month and year, marks the saved one as selected, and shows the rows in a vertical
 * RecyclerView through a BackupAdapter. A tap toggles the tapped row and clears the others. It
 * then saves that row's id as the interval type and stores the next backup time, computed from the
 * current clock, together with the interval length in seconds.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.PeriodBackup;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.BackupAdapter;
import com.velnebex.smart24.ui.presenter.PeriodBackupPresenter;
import com.velnebex.smart24.ui.presenter.view.PeriodBackupView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The fragment for choose type interval with backup process.
 */
@EFragment
public class PeriodBackupFragment extends BaseFragment<PeriodBackupView, PeriodBackupPresenter> implements PeriodBackupView, OnClickViewListener {

    /**
     * onClickListener adds these amounts to the calendar; DEFAULT_DAYS is used when the id matches
     * none of the four interval cases.
     */
    public final static int ONE_DAY = 1;
    public final static int DEFAULT_DAYS = 2; //two days
    public final static int ONE_YEAR = 1;
    public final static int ONE_MONTH = 1;
    public final static int DAYS_IN_WEEK = 7;

    @Inject
    PeriodBackupPresenter mPeriodBackupPresenter;

    @Bean
    PrefManager mPrefManager;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.fragment_period_backup_recycler_view)
    RecyclerView mRecyclerView;

    private List<PeriodBackup> mPeriods;
    private BackupAdapter mAdapter;

    /**
     * Read once in initViews and used only to mark which row starts selected.
     */
    private int mTypeInterval;

    @AfterViews
    public void initViews(){
        // Must be read before initAndCompletePeriods, because that method compares each row's
        // interval against this value.
        mTypeInterval = mPrefManager.getBackupTypeInterval();
        initAndCompletePeriods();
        initRecycler();
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.period_backup_date));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar,true);
    }

    @Override
    public PeriodBackupPresenter createPresenter() {
        return mPeriodBackupPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_period_backup;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    /**
     * Initialize and filling info period list.
     */
    private void initAndCompletePeriods(){
        mPeriods = new ArrayList<>();
        // Each row's id is its interval constant. A row starts selected only when its constant
        // equals the saved type, so if nothing was saved yet, no row may be selected.
        mPeriods.add(createPeriod(Constants.INTERVAL_DAY, getString(Constants.PeriodsBackupEnum.ONE_DAY_MODE.getTitleRes()), mTypeInterval == Constants.INTERVAL_DAY ? true : false));
        mPeriods.add(createPeriod(Constants.INTERVAL_WEEK, getString(Constants.PeriodsBackupEnum.WEEK_MODE.getTitleRes()), mTypeInterval == Constants.INTERVAL_WEEK ? true : false));
        mPeriods.add(createPeriod(Constants.INTERVAL_MONTH, getString(Constants.PeriodsBackupEnum.MONTH_MODE.getTitleRes()), mTypeInterval == Constants.INTERVAL_MONTH ? true : false));
        mPeriods.add(createPeriod(Constants.INTERVAL_YEAR, getString(Constants.PeriodsBackupEnum.YEAR_MODE.getTitleRes()), mTypeInterval == Constants.INTERVAL_YEAR ? true : false));
    }

    private PeriodBackup createPeriod(int interval, String title, boolean isSelected){
        return  new PeriodBackup(interval, title, isSelected);
    }

    /**
     * Initialize recycler adapter and recycler view;
     */
    private void initRecycler(){
        mAdapter = new BackupAdapter();
        mAdapter.setData(mPeriods);
        // Taps come back to onClickListener as a position in this same list.
        mAdapter.setClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClickListener(View view, int position) {
        // The position indexes mPeriods directly, so the adapter must show the rows in this list's
        // order.
        PeriodBackup clickedPeriod = mPeriods.get(position);
        for(PeriodBackup periodBackup : mPeriods){
            // Tapping the row that is already selected deselects it, leaving no row selected, but
            // the steps below still save that row's interval and schedule.
            periodBackup.setSelected(periodBackup == clickedPeriod ? !periodBackup.isSelected() : false);
        }

        // The same list is passed in again so that the adapter shows the changed selection flags.
        mAdapter.setData(mPeriods);

        mPrefManager.setBackupTypeInterval(clickedPeriod.getId());

        // The calendar and currentTime read the clock separately, so their base times can differ
        // by a few milliseconds. Month and year steps follow the calendar: one month after Jan 31
        // becomes the last day of February.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();
        long nextTime;
        switch (clickedPeriod.getId()){
            case Constants.INTERVAL_DAY:
                calendar.add(Calendar.DAY_OF_MONTH, ONE_DAY);
                break;
            case Constants.INTERVAL_WEEK:
                calendar.add(Calendar.DAY_OF_MONTH, DAYS_IN_WEEK);
                break;
            case Constants.INTERVAL_MONTH:
                calendar.add(Calendar.MONTH, ONE_MONTH);
                break;
            case Constants.INTERVAL_YEAR:
                calendar.add(Calendar.YEAR, ONE_YEAR);
                break;
            default:
                calendar.add(Calendar.DAY_OF_MONTH, DEFAULT_DAYS);
                break;
        }
        nextTime = calendar.getTimeInMillis();
        mPrefManager.setNextBackupTime(nextTime);
        // Integer division truncates to whole seconds. For one day with no clock shift the result
        // is 86400000/1000 = 86400, but because currentTime is read after the calendar, a few
        // milliseconds short can truncate to 86399.
        mPrefManager.setBackupInterval((nextTime - currentTime)/1000);
    }

}
