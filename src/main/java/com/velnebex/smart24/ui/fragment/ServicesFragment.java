/*
 * Shows a pull-to-refresh list of programs and services fetched through the presenter, and turns
 * taps on list rows into presenter calls. initViews wires the swipe listener and a fresh adapter,
 * then either refills it from mPrograms already held by this instance or calls loadData. loadData
 * asks the presenter for services at the device density only when the network is connected, and
 * otherwise shows a network-error dialog. The presenter answers through the ServicesView
 * callbacks: setData fills the list and stops the refresh spinner, setCatalog stores the catalog
 * that service-type rows pass back, and setBuyUrl opens a URL. Dialogs shown here are all
 * dismissed in onStop.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.manager.FileDownloadManager;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.AllServicesAdapter;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ServicesPresenter;
import com.velnebex.smart24.ui.presenter.view.ServicesView;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ServicesFragment extends BaseLceFragment<SwipeRefreshLayout, List<Program>, ServicesView, ServicesPresenter>
        implements ServicesView, OnClickViewListener {
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.fragment_services_content_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.contentView)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.loadingView)
    CircularProgressView mProgressLayout;
    @ViewById(R.id.errorView)
    TextView mErrorView;
    @Bean
    PrefManager mPrefManager;
    @Bean
    FileDownloadManager mDownloadManager;
    /**
     * Set by getActivityComponent().inject in injectDependencies; createPresenter returns this
     * field as is, so injection has to happen before the presenter is requested.
     */
    @Inject
    ServicesPresenter mServicesPresenter;
    @Bean
    Utils mUtils;
    /**
     * Tag under which every dialog of this fragment is shown on the fragment manager.
     */
    private final String TAG = getClass().getName();
    /**
     * Holds only the most recently built dialog; closing goes through Utils.dismissAllDialogs
     * rather than this reference.
     */
    private InformationDialog mDialog;
    /**
     * Null until the presenter calls setCatalog; service-type row taps pass it on unchecked.
     */
    private Catalog mCatalog;
    private AllServicesAdapter mAdapter;
    /**
     * The same list the adapter shows, so an adapter position indexes it directly in
     * onClickListener.
     */
    private List<Program> mPrograms;

    @AfterViews
    @Override
    void initViews() {
        super.initViews();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Both start hidden; showLoading(true) is what makes the progress view appear.
        mProgressLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        initRecycler();
        // initRecycler has just made an empty adapter, so a list kept from an earlier load must be
        // handed to it again; only with no list is a network load started.
        if (mPrograms != null) {
            mAdapter.setData(mPrograms);
        } else {
            loadData(true);
        }
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.services_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    /**
     * Builds a new adapter on every call and registers this fragment as its click listener, so row
     * taps arrive in onClickListener.
     */
    private void initRecycler() {
        mAdapter = new AllServicesAdapter();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public ServicesPresenter createPresenter() {
        return mServicesPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_services;
    }

    /**
     * Showing swaps the list for the progress view at once; hiding swaps back only after
     * Constants.HANDLER_LOADING_TIME, and the catch path swaps back immediately if creating or
     * posting the Handler throws.
     */
    @UiThread
    @Override
    public void showLoading(boolean show) {
        if (show) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            try {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mProgressLayout.setVisibility(View.GONE);
                    }
                }, Constants.HANDLER_LOADING_TIME);
            } catch (Exception e) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    @Override
    public void showLoadingDialog(boolean show) {
        if (show) {
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.PROGRESS_MODE)
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            // Dismisses every dialog on the fragment manager, not only the progress dialog, so an
            // open error dialog closes as well.
            Utils.dismissAllDialogs(getFragmentManager());
        }
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it.
     */
    @Override
    public void setBuyUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void showError(String error) {
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(error)
                .build();
        mDialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void setCatalog(Catalog catalog) {
        mCatalog = catalog;
    }

    @Override
    public void showContent() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * The pullToRefresh flag is ignored; the error goes to the host activity, which must be a
     * HomeActivity for the cast to succeed.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        ((HomeActivity) getActivity()).showError(e);
    }

    @UiThread
    @Override
    public void setData(List<Program> data) {
        // The spinner is stopped here because a successful load ends with this call.
        mSwipeRefreshLayout.setRefreshing(false);
        mPrograms = data;
        mAdapter.setData(mPrograms);
    }

    /**
     * pullToRefresh is not used; every load goes through the same connectivity check.
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        if (mUtils.isNetworkConnected()) {
            getPresenter().getServices(mUtils.getDeviceDensity());
        } else {
            // No data will arrive on this path, so the refresh spinner is stopped here instead of
            // in setData.
            mSwipeRefreshLayout.setRefreshing(false);
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                    .informationMessage(getString(R.string.network_error))
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        }
    }

    @Override
    public void onStop() {
        // Runs before super.onStop so no dialog of this fragment stays attached while the fragment
        // is stopped.
        Utils.dismissAllDialogs(getFragmentManager());
        super.onStop();
    }

    /**
     * Each of the three tappable views branches on the row type: SERVICE_TYPE rows act on the
     * shared mCatalog, and every other row either opens its program details or requests a buy URL
     * for its program id.
     */
    @Override
    public void onClickListener(View view, int position) {
        Program program = mPrograms.get(position);
        switch (view.getId()) {
            case R.id.view_allservice_foreground_layout:
                if (program.getType() == Constants.SERVICE_TYPE) {
                    getPresenter().callUserServices(mCatalog);
                } else {
                    getPresenter().callProgramDetailed(program, getString(R.string.services_title));
                }
                break;
            case R.id.view_service_how_this_work_text:
                if (program.getType() == Constants.SERVICE_TYPE) {
                    getPresenter().callHowThisWork();
                } else {
                    getPresenter().callProgramDetailed(program, getString(R.string.services_title));
                }
                break;
            case R.id.view_service_buy_service_text:
                if (program.getType() == Constants.SERVICE_TYPE) {
                    // Any exception from callBuyService is reported to the user as a connection
                    // error instead of propagating.
                    try {
                        getPresenter().callBuyService(mCatalog);
                    } catch (Exception e) {
                        mDialog = InformationDialog_.builder()
                                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                                .informationMessage(getString(R.string.error_connection))
                                .build();
                        mDialog.show(getFragmentManager(), TAG);
                    }
                } else {
                    if (mUtils.isNetworkConnected()) {
                        // The numeric id becomes a string by concatenation, so id 42 is sent as
                        // "42" together with the stored user id.
                        getPresenter().getBuyUrl("" + program.getProgramId(), mPrefManager.getUid(), true);
                    } else {
                        // Kept in a local rather than mDialog, but onStop still closes it through
                        // dismissAllDialogs.
                        InformationDialog dialog = InformationDialog_.builder()
                                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                                .informationMessage(getString(R.string.error_connection))
                                .build();
                        dialog.show(getFragmentManager(), TAG);
                    }
                }
                break;
        }
    }
}
