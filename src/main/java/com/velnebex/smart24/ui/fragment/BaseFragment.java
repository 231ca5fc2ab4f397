/*
 * Shared base for presenter-backed fragments. Subclasses supply a layout resource and toolbar
 * setup, and may override injectDependencies to fill fields before the MVP superclass creates its
 * presenter in onCreate. The view is inflated from getLayoutRes and bound with ButterKnife.
 * Errors, messages and the dependency component all come from the host activity, which must be a
 * HomeActivity or the casts fail.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.injection.components.ActivityComponent;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;

import butterknife.ButterKnife;

public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    private static final String TAG = BaseFragment.class.getName();
    InformationDialog mDialog;

    protected abstract void initToolbar();

    protected abstract int getLayoutRes();

    protected void injectDependencies() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter that Mosby creates is the injected one.
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected ActivityComponent getActivityComponent() {
        return ((HomeActivity) getActivity()).getActivityComponent();
    }


    public void showError(Throwable throwable) {
        ((HomeActivity) getActivity()).showError(throwable);
    }

    /**
     * Each true call builds and shows a new progress dialog and keeps it in mDialog; a false call
     * dismisses only the one stored last.
     */
    public void showLoading(boolean show) {
        if (show) {
            mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.PROGRESS_MODE).build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            mDialog.dismiss();
        }
    }

    public void showMessage(String mess) {
        ((HomeActivity) getActivity()).showMessage(mess);
    }


}
