/*
 * Screen for buying a service from a catalog or activating a code. The caller passes the catalog
 * through setData before the views are built; initViews then selects the first service, enables
 * the buy button and wires the code field and the rate list. Taps on the list keep at most one
 * service selected and enable buying only while one is. The buy and activate buttons check the
 * network, then hand the selected service id or the code, with the stored uid, to the presenter.
 * The presenter reports back through setBuyUrl, showSuccessDialog and the showError methods, which
 * replace or clear the single tracked dialog.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.exception.NoNetworkException;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.RatesAdapter;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.BuyServicePresenter;
import com.velnebex.smart24.ui.presenter.view.BuyServiceView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.solovyev.android.views.llm.DividerItemDecoration;

@EFragment
public class BuyServiceFragment extends BaseFragment<BuyServiceView, BuyServicePresenter>
        implements BuyServiceView {


    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.fragment_buy_service_activate_button)
    Button mActivateButton;
    @ViewById(R.id.fragment_buy_service_buy_button)
    Button mBuyButton;
    @ViewById(R.id.fragment_buy_service_auto_ckeckbox)
    CheckBox mAutoCheckbox;
    @ViewById(R.id.fragment_buy_service_recycler_view)
    RecyclerView mRecyclerView;
    @Inject
    BuyServicePresenter mBuyServicePresenter;
    @ViewById(R.id.fragment_buy_service_code_text)
    EditText mCodeText;
    @Bean
    Utils mUtils;
    @Bean
    PrefManager mPrefManager;

    /**
     * Shadows BaseFragment's mDialog, so the progress dialog from this class's showLoading is the
     * one that setBuyUrl, showSuccessDialog and showError dismiss.
     */
    private InformationDialog mDialog;
    private Catalog mCatalog;
    private final String TAG = getClass().getName();
    /**
     * Starts true to match the checkbox, which initViews checks; it is sent with every buy
     * request.
     */
    private boolean mAutoProlong = true;

    public void setData(Catalog data) {
        mCatalog = data;
    }

    @AfterViews
    public void initViews() {
        // The catalog must hold at least one service. Index 0 is forced selected, and the loop
        // keeps the first selected service and clears later ones. Since that first one is always
        // index 0, a catalog where items 0 and 2 were selected ends with only item 0 selected and
        // selectedItem true, so the buy button starts enabled.
        boolean selectedItem = false;
        mCatalog.getServices().get(0).setSelected(true);
        for (Service service : mCatalog.getServices()) {
            if (service.isSelected()) {
                if (!selectedItem) {
                    selectedItem = true;
                } else {
                    service.setSelected(false);
                }
            }
        }
        mAutoCheckbox.setChecked(true);
        setEnabledButton(mBuyButton, selectedItem);
        // The activate button is enabled only while the code field holds text.
        setEnabledButton(mActivateButton, !mCodeText.getText().toString().isEmpty());
        initCodeFocusChange();
        initRecycler();
        initToolbar();
    }

    @Override
    public BuyServicePresenter createPresenter() {
        // Returns the instance Dagger put in this field during injectDependencies.
        return mBuyServicePresenter;
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.PROGRESS_MODE).build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void setBuyUrl(String url) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void showSuccessDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).informationMessage(getString(R.string.success_activate_dialog)).build();
        mDialog.show(getFragmentManager(), TAG);
        // Clearing the code also disables the activate button through the text watcher.
        mCodeText.setText("");
    }

    @Override
    public void showError(String error) {
        // Clears every dialog in the fragment manager when one was tracked or the message is
        // empty; an empty message is then shown as the generic server error.
        if (mDialog != null || error.isEmpty()) {
            Utils.dismissAllDialogs(getFragmentManager());
        }
        error = error.isEmpty() ? getString(R.string.error_from_server) : error;
        mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).informationMessage(error).build();
        mDialog.show(getFragmentManager(), TAG);
    }


    @Override
    public void showError(Throwable error) {
        ((HomeActivity) getActivity()).showError(error);
    }

    @Override
    public void onStop() {
        // Dismisses all dialogs, including a running progress dialog, before the screen stops.
        Utils.dismissAllDialogs(getFragmentManager());
        super.onStop();
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.buy_service_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Runs from BaseFragment.onCreate before the superclass, so mBuyServicePresenter is set by
        // the time createPresenter is called.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_buy_service;
    }

    @CheckedChange(R.id.fragment_buy_service_auto_ckeckbox)
    void onClickAutoCheckbox() {
        mAutoProlong = mAutoCheckbox.isChecked();
    }

    @Click(R.id.fragment_buy_service_activate_button)
    void onClickActivate() {
        if (mUtils.isNetworkConnected()) {
            getPresenter().activateCard(mPrefManager.getUid(), mCodeText.getText().toString());
        } else {
            showError(new NoNetworkException());
        }
    }

    @Click(R.id.fragment_buy_service_buy_button)
    void onClickBuy() {
        // Sends the id of the last selected service. If nothing is selected the id stays empty,
        // but then the buy button is disabled.
        String buyId = "";
        for (Service service : mCatalog.getServices()) {
            if (service.isSelected()) {
                buyId = service.getId();
            }
        }
        if (mUtils.isNetworkConnected()) {
            getPresenter().getBuyUrl(buyId, mPrefManager.getUid(), mAutoProlong);
        } else {
            showError(new NoNetworkException());
        }
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        final RatesAdapter adapter = new RatesAdapter();
        adapter.setData(mCatalog.getServices());
        adapter.setClickListener((view, position) -> {
            // Toggles the tapped service and clears all others, so at most one stays selected;
            // selected is true only if the tap turned the service on. Tapping an already selected
            // row leaves none selected and disables buying.
            boolean selected = false;
            Service selectedService = mCatalog.getServices().get(position);
            for (Service service : mCatalog.getServices()) {
                if (service == mCatalog.getServices().get(position)) {
                    selectedService.setSelected(!selectedService.isSelected());
                    if (selectedService.isSelected()) {
                        selected = true;
                    }
                } else {
                    service.setSelected(false);
                }
            }
            adapter.setData(mCatalog.getServices());
            setEnabledButton(mBuyButton, selected);
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void initCodeFocusChange() {
        mCodeText.setOnFocusChangeListener((v, hasFocus) -> {
            // The hint is hidden while the empty field has focus and restored whenever focus
            // leaves, even if text was entered.
            if (hasFocus && mCodeText.getText().toString().isEmpty()) {
                mCodeText.setHint("");
            } else if (!hasFocus) {
                mCodeText.setHint(getString(R.string.activation_code));
            }
        });
        mCodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabledButton(mActivateButton, !mCodeText.getText().toString().isEmpty());
            }
        });

    }

    /**
     * Disabled buttons are dimmed to 20% opacity as well as made unclickable.
     */
    private void setEnabledButton(Button button, boolean enabled) {
        if (enabled) {
            button.setAlpha(1f);
            button.setEnabled(true);
        } else {
            button.setAlpha((float) 0.2);
            button.setEnabled(false);
        }
    }

}
