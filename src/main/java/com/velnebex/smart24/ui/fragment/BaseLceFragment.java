/*
 * Base for load-content-error fragments whose loading indicator is the host HomeActivity's
 * progress bar. onCreate runs injectDependencies, then the superclass, then FragmentArgs to fill
 * argument fields. initViews registers the fragment on the Otto bus, and onDestroyView undoes
 * that. Swipe-to-refresh reloads with pullToRefresh true. Non-refresh loads show the activity's
 * loading state through a queued task that showContent cancels, and errors go both to the
 * superclass and to the activity.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceFragment;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.squareup.otto.Bus;
import com.velnebex.smart24.injection.components.ActivityComponent;
import com.velnebex.smart24.ui.activity.HomeActivity;

import java.util.List;

import javax.inject.Inject;

import butterknife.ButterKnife;

public abstract class BaseLceFragment<CV extends View, M extends List, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends MvpLceFragment<CV, M, V, P> implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = BaseLceFragment.class.getSimpleName();

    @Inject
    Bus mBus;

    private Handler mLoadingHandler;

    protected abstract void initToolbar();

    protected abstract int getLayoutRes();

    protected void injectDependencies() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter that Mosby creates is the injected one.
        injectDependencies();
        super.onCreate(savedInstanceState);
        // Reads the fragment's arguments Bundle into the fields annotated as fragment arguments.
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }


    void initViews() {
        mBus.register(this);
        // Replaces the superclass's loading view with the activity's progress bar, so showContent
        // hides that shared bar.
        loadingView = ((HomeActivity) getActivity()).getProgressBar();
        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroyView() {
        mBus.unregister(this);
        super.onDestroyView();
    }

    protected ActivityComponent getActivityComponent() {
        return getHomeActivity().getActivityComponent();
    }

    public HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Only non-refresh loads show the activity's loading state. The new Handler posts to the
        // calling thread's looper, and the task clears its own queue after it runs.
        if (!pullToRefresh) {
            mLoadingHandler = new Handler();
            mLoadingHandler.postDelayed(() -> {
                if (getHomeActivity() != null) {
                    getHomeActivity().showLoading();
                }
                mLoadingHandler.removeCallbacksAndMessages(null);
            }, 0);
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        // Cancels a queued loading task that has not run yet, so the activity's loading state is
        // not shown after the content.
        if (mLoadingHandler != null) mLoadingHandler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void setData(M data) {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        getHomeActivity().showError(e);
    }

    @Override
    protected void showLightError(String msg) {
    }

    protected RecyclerView getRecyclerView() {
        return null;
    }


}
