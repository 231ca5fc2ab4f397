/*
 * Lists programs grouped by category, lets the user select them, and queues downloads for the
 * selected ones. setData must supply the lists before the views are bound, because initView marks
 * each category's first program, clears all selections and builds the adapter from those lists.
 * Row clicks from the adapter come back through onClickListener, which toggles one program,
 * toggles all, or opens details through the presenter, and then re-evaluates the setup button. The
 * setup button asks for storage write permission when needed and then calls downloadApps, which
 * registers a completion receiver that onDestroy unregisters.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.manager.FileDownloadManager;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.ProgramCategory;
import com.velnebex.smart24.receiver.DownloadReceiver;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.ProgramsAdapter;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ProgramListPresenter;
import com.velnebex.smart24.ui.presenter.view.ProgramListView;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ProgramListFragment extends BaseFragment<ProgramListView, ProgramListPresenter> implements ProgramListView,
        OnClickViewListener {
    /**
     * Used as the fragment-manager tag for the information dialog.
     */
    private final String TAG = getClass().getName();
    @Inject
    ProgramListPresenter mProgramListPresenter;
    @Bean
    Utils mUtils;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.fragment_program_list_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Matched against Program.getCategory() to find category names for headers and the detail
     * screen.
     */
    private List<ProgramCategory> programCategories;
    private List<Program> programList;
    private boolean isSelectedAll = false;
    /**
     * The select-all label that handleSelectAll last wrote.
     */
    private TextView mSelectAllText;
    private ProgramsAdapter mAdapter;
    /**
     * Registered on the first download and unregistered when the fragment is destroyed.
     */
    private DownloadReceiver mDownloadReceiver;
    @ViewById(R.id.fragment_program_list_setup_button)
    Button mSetupButton;
    @Bean
    FileDownloadManager mDownloadManager;
    @SystemService
    DownloadManager downloadManager;

    /**
     * When permission is missing, downloading waits for onRequestPermissionsResult with request
     * code 0.
     */
    @Click(R.id.fragment_program_list_setup_button)
    void onClickSetup() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            downloadApps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 matches the request in onClickSetup, so only a grant of that request starts
        // downloads. Denials and other codes go to the superclass.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0]
                == PackageManager.PERMISSION_GRANTED) {
            downloadApps();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void downloadApps() {
        // Takes the adapter's list so downloads follow the selection state the user has just
        // changed.
        programList = mAdapter.getData();
        showDialogMessage(getString(R.string.setuping_apps), getString(R.string.setuping_apps_title));
        // Queues one download per selected program, with the program name in the download title.
        for (Program program : programList) {
            if (program.isSelected()) {
                mDownloadManager.startDownload(program.getUrl(), getString(R.string.download_app, program.getName()));
            }
        }
        // One DownloadReceiver is registered for download completion, after the first downloads
        // are queued.
        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getActivity().registerReceiver(mDownloadReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (mDownloadReceiver != null) {
            getActivity().unregisterReceiver(mDownloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Needs setData to have been called with both lists non-null, otherwise these loops throw.
     * Every selection is cleared here, and so is the select-all mode.
     */
    @AfterViews
    void initView() {
        isSelectedAll = false;
        boolean isInitial = true;
        // Example with categories A (id 1) and B (id 2) and programs p1 (cat 1), p2 (cat 2), p3
        // (cat 1): p1 gets initial true and header "A", p3 gets "", and p2 gets initial false and
        // header "B". Only the first program matched across all categories is initial.
        for (ProgramCategory category : programCategories) {
            boolean isInitialCategory = true;
            for (Program program : programList) {
                program.setSelected(false);
                if (program.getCategory() == category.getId()) {
                    program.setInitial(isInitial);
                    program.setInitialCategory((isInitialCategory) ? category.getName() : "");
                    isInitialCategory = false;
                    isInitial = false;
                }
            }
        }
        // Runs after the flags are set, so the adapter binds programs that already carry their
        // headers.
        initRecyclers();
        initToolbar();
        setEnabledSetupButton();
    }

    private void initRecyclers() {
        // Vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ProgramsAdapter();
        mAdapter.setData(programList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.setuping_apps_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    public ProgramListPresenter createPresenter() {
        return mProgramListPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    /**
     * The button is enabled and fully opaque only if at least one program is selected. Otherwise
     * it is dimmed to 0.2 alpha and disabled.
     */
    private void setEnabledSetupButton() {
        boolean enabled = false;
        for (Program program : programList) {
            if (program.isSelected()) {
                enabled = true;
                break;
            }
        }
        if (enabled) {
            mSetupButton.setAlpha(1f);
            mSetupButton.setEnabled(true);
        } else {
            mSetupButton.setAlpha(0.2f);
            mSetupButton.setTextColor(getResources().getColor(R.color.color_white));
            mSetupButton.setEnabled(false);
        }
    }

    /**
     * Only ever clears the flag, and then the label offers to select all again. The flag becomes
     * true only through handleSelectAll.
     */
    private void changeSelectAllMode() {
        // Stops at the first unselected program. If every program is selected, the flag and the
        // label stay as they were.
        for (Program program : programList) {
            if (!program.isSelected()) {
                isSelectedAll = false;
                if (mSelectAllText != null) {
                    mSelectAllText.setText(R.string.select_all);
                }
                break;
            }
        }
    }

    /**
     * A null programList is ignored and the earlier lists are kept. The categories are stored only
     * together with a non-null programList.
     */
    public void setData(List<Program> programList, List<ProgramCategory> programCategories) {
        if (programList != null) {
            this.programList = programList;
            this.programCategories = programCategories;
        }
    }

    public void showDialogMessage(String text, String title) {
        InformationDialog dialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).dialogTitle(title)
                .informationMessage(text).build();
        dialog.show(getFragmentManager(), TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_program_list;
    }

    @Override
    public void onClickListener(View view, int position) {
        // Looked up before the switch, so the position must be valid for programList even on a
        // select-all click.
        Program program = programList.get(position);
        switch (view.getId()) {
            case R.id.view_program_select_all_text:
                handleSelectAll(view);
                break;
            case R.id.view_program_foreground_layout:
                // Opens the details for each category whose id matches the program's category,
                // passing that category's name.
                for (ProgramCategory category : programCategories) {
                    if (category.getId() == program.getCategory()) {
                        getPresenter().callProgramDetailed(program, category.getName());
                    }
                }
                break;
            case R.id.view_program_selected_image:
                // Flips one program, then lets changeSelectAllMode reset the select-all label if
                // any program is now unselected.
                program.setSelected(!program.isSelected());
                changeSelectAllMode();
                break;
        }
        // Runs after every click type, so the button follows the current selection.
        setEnabledSetupButton();
    }

    private void handleSelectAll(View view) {
        // Example: with the flag false, a click sets it true, selects every program and changes
        // the label to the remove-all text. A second click clears them all again.
        isSelectedAll = !isSelectedAll;
        for (Program program : programList) {
            program.setSelected(isSelectedAll);
        }
        mAdapter.setData(programList);
        // Kept so changeSelectAllMode can reset this same label later.
        mSelectAllText = (TextView) view;
        ((TextView) view).setText(!isSelectedAll ? getString(R.string.select_all) : getString(R.string.remove_all));
    }
}
