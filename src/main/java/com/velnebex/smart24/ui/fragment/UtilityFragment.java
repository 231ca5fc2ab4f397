/*
 * Shows a screen that either launches or downloads a remote-support app, depending on whether the
 * package named by Constants.TEAM_VIEWER_PACKAGE is installed. changeModeButton checks for the
 * package and sets mIsTeamViewerInstalled and the button's look once the views are bound and again
 * on every resume. A button click opens a two-button InformationDialog whose result returns to
 * onDialogResult. That handler reads the same flag and either launches the package or, once
 * write-storage permission is granted, queues the downloads through FileDownloadManager, registers
 * a DownloadReceiver for the completion broadcast and disables the button. onDestroy unregisters
 * that receiver if one was created.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.interfaces.OnDialogResult;
import com.velnebex.smart24.manager.FileDownloadManager;
import com.velnebex.smart24.receiver.DownloadReceiver;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.UtilityPresenter;
import com.velnebex.smart24.ui.presenter.view.UtilityView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class UtilityFragment extends BaseFragment<UtilityView, UtilityPresenter> implements UtilityView, OnDialogResult {
    /**
     * Used as the fragment-manager tag for each dialog shown by showDialogMessage.
     */
    private final String TAG = getClass().getName();

    @Inject
    UtilityPresenter mUtilityPresenter;
    @Bean
    Utils mUtils;
    @Bean
    FileDownloadManager mDownloadManager;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.fragment_utility_info_text)
    TextView mInfoTextView;
    @ViewById(R.id.fragment_utility_button)
    Button mTeamViewerButton;

    /**
     * Holds the result of the last package check, which onClickTeamViewer and onDialogResult both
     * read; it reflects the state at the last view bind or resume, not at click time.
     */
    private boolean mIsTeamViewerInstalled;
    /**
     * Registered when a download starts and unregistered when the fragment is destroyed.
     */
    private DownloadReceiver mDownloadReceiver;

    /**
     * Action for the receiver's IntentFilter in onDialogResult, so the receiver hears when
     * DownloadManager finishes a download.
     */
    public static final String BROADCAST = DownloadManager.ACTION_DOWNLOAD_COMPLETE;

    @Click(R.id.fragment_utility_button)
    void onClickTeamViewer() {
        // Only the dialog text differs between the two modes; the action itself is chosen later in
        // onDialogResult from the same flag.
        showDialogMessage(mIsTeamViewerInstalled ? getString(R.string.team_viewer_run_tip) : getString(R.string.team_viewer_install_tip));
    }

    @AfterViews
    void initViews() {
        // changeModeButton writes to @ViewById fields, which are bound by the time an @AfterViews
        // method runs.
        changeModeButton();
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        // The title is cleared on the Toolbar itself and shown in the separate title TextView
        // instead.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.utility));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the package on each resume, so returning after installing the downloaded app
        // switches the button from download mode to start mode.
        changeModeButton();
    }

    private void changeModeButton() {
        mIsTeamViewerInstalled = mUtils.isPackageInstalled(Constants.TEAM_VIEWER_PACKAGE);
        if (mIsTeamViewerInstalled) {
            mInfoTextView.setText(R.string.start_utility_info);
            mTeamViewerButton.setText(R.string.start_utility);
            mTeamViewerButton.setBackgroundResource(R.drawable.bg_action_button_selector);
            mTeamViewerButton.setTextColor(getResources().getColor(R.color.color_white));
            // Restores full opacity and clicks, undoing the disabled state set in onDialogResult
            // when a download began.
            setEnabledDownloadButton(true);
        } else {
            mInfoTextView.setText(R.string.download_utility_info);
            mTeamViewerButton.setText(R.string.download_utility);
            mTeamViewerButton.setBackgroundResource(R.drawable.bg_button_selector);
            mTeamViewerButton.setTextColor(getResources().getColor(R.color.color_accent));
        }
    }

    @Override
    public UtilityPresenter createPresenter() {
        // Returns the field that injectDependencies fills; before that inject call it is still
        // null.
        return mUtilityPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // The activity component sets the @Inject field mUtilityPresenter on this fragment.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_utility;
    }

    public void showDialogMessage(String text) {
        // Builds a two-button dialog and makes this fragment its listener, so the chosen button
        // arrives in onDialogResult.
        InformationDialog dialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.TWO_BUTTON_MODE).informationMessage(text).build();
        dialog.setOnDialogResult(this);
        dialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void onDialogResult(Constants.DialogResult dialogResult, Object... result) {
        // Any result other than CANCEL counts as confirmation.
        if (dialogResult != Constants.DialogResult.CANCEL) {
            if (mIsTeamViewerInstalled) {
                mUtils.startLaunchIntentForPackage(Constants.TEAM_VIEWER_PACKAGE);
            } else {

                // When the permission is missing this branch only requests it; the downloads below
                // start on a confirmation made while the permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                } else {

                    //Start download TEAM VIEWER
                    mDownloadManager.startDownload("https://downloads.example/pub/files/QuickSupport.apk", getString(R.string.tv_download_title));

                    //Start download TEAM VIEWER ADDON
                    String manufacturer = Build.MANUFACTURER.toUpperCase();
                    // The add-on download is queued only when the upper-cased Build.MANUFACTURER
                    // matches a brand in AddonsEnum; for example, "acme" is looked up as "ACME".
                    if (Constants.AddonsEnum.findByBrandName(manufacturer) != null) {
                        // Repeats the lookup to get the matched value, whose URL and brand name
                        // feed the second download.
                        Constants.AddonsEnum addonEnum = Constants.AddonsEnum.findByBrandName(manufacturer);
                        mDownloadManager.startDownload(addonEnum.getApkUrl(), getString(R.string.download_teamviewer_addon_title, addonEnum.getBrandName()));
                    }

                    //Register receiver to listen download complete
                    IntentFilter intentFilter = new IntentFilter(BROADCAST);
                    // The receiver is kept in the field so that onDestroy can unregister it from
                    // the same activity.
                    mDownloadReceiver = new DownloadReceiver();
                    getActivity().registerReceiver(mDownloadReceiver, intentFilter);

                    //Disable download button
                    setEnabledDownloadButton(false);
                }
            }
        }
    }

    /**
     * Disabled means 20% opacity and no clicks, which keeps a second download from being started
     * from this button; enabled means full opacity and clicks allowed.
     */
    private void setEnabledDownloadButton(boolean enabled) {
        if (enabled) {
            mTeamViewerButton.setAlpha(1);
            mTeamViewerButton.setEnabled(true);
        } else {
            mTeamViewerButton.setAlpha(0.2f);
            mTeamViewerButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Null when no download was started in this fragment, and then there is nothing to
        // unregister.
        if (mDownloadReceiver != null) {
            getActivity().unregisterReceiver(mDownloadReceiver);
        }
        super.onDestroy();
    }

}
