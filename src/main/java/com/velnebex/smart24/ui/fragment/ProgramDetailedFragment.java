/*
 * Shows one Program's name, version, description and icon, with the category name in the toolbar,
 * and lets the user fetch the program's file. setData has to run before the views are bound,
 * because initViews reads the stored program and category only once, at that point. A click checks
 * the storage write permission and asks for it when it is missing. download then hands the URL to
 * FileDownloadManager, registers a DownloadReceiver for the completion broadcast and turns the
 * button off. The presenter is injected in injectDependencies through the activity's component,
 * and createPresenter returns that same instance.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.manager.FileDownloadManager;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.receiver.DownloadReceiver;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.presenter.ProgramDetailedPresenter;
import com.velnebex.smart24.ui.presenter.view.ProgramDetailedView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One program under the name of its category, with a button that downloads its apk; the
 * DownloadReceiver opens the installer when the download completes.
 */
@EFragment
public class ProgramDetailedFragment extends BaseFragment<ProgramDetailedView, ProgramDetailedPresenter>
        implements ProgramDetailedView {

    /**
     * Ties the answer in onRequestPermissionsResult to the request made in onClickDownload; the
     * value is only compared, never read otherwise.
     */
    private static final int REQUEST_WRITE_STORAGE = 0;

    /**
     * Filled by the activity component in injectDependencies; createPresenter returns it, so it
     * must be injected before the base class asks for a presenter.
     */
    @Inject
    ProgramDetailedPresenter mProgramDetailedPresenter;

    /**
     * Assigned by the subclass's init_ during onCreate, before super.onCreate runs.
     */
    @Bean
    FileDownloadManager mDownloadManager;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.fragment_program_detailed_icon_image)
    ImageView mIconImage;

    @ViewById(R.id.fragment_program_detailed_name_text)
    TextView mNameText;

    @ViewById(R.id.fragment_program_detailed_version_text)
    TextView mVersionText;

    @ViewById(R.id.fragment_program_detailed_description_text)
    TextView mDescriptionText;

    @ViewById(R.id.fragment_program_detailed_download_button)
    Button mDownloadButton;

    /**
     * Both stay null until setData is called; initViews treats a null program as nothing to show.
     */
    private Program mProgram;
    private String mCategoryName;

    /**
     * Called before the views exist; initViews shows the program.
     */
    public void setData(Program program, String categoryName) {
        mProgram = program;
        mCategoryName = categoryName;
    }

    @AfterViews
    void initViews() {
        initToolbar();
        // The label is set before the null check, so the button shows the same text even when no
        // program was given.
        mDownloadButton.setText(R.string.try_program);
        // With no program, the text views and icon keep their layout content and the button's
        // enabled state is left as laid out.
        if (mProgram == null) {
            return;
        }
        mNameText.setText(mProgram.getName());
        mVersionText.setText(mProgram.getVersion());
        mDescriptionText.setText(mProgram.getDescription());
        // A null or empty icon URL skips Picasso and leaves the layout's image in place.
        if (!TextUtils.isEmpty(mProgram.getIcon())) {
            Picasso.with(getContext()).load(mProgram.getIcon()).into(mIconImage);
        }
        // The button is on only when there is a URL: a url of null or "" keeps it off, so download
        // is never reached without one.
        mDownloadButton.setEnabled(!TextUtils.isEmpty(mProgram.getUrl()));
    }

    /**
     * Asked from the fragment, so the answer comes back to onRequestPermissionsResult here.
     */
    @Click(R.id.fragment_program_detailed_download_button)
    void onClickDownload() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        } else {
            download();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The download starts only for this request code, when at least one result came back and
        // the first is granted. A denial or an empty result array goes to super instead, and
        // nothing is downloaded.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            download();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void download() {
        // The download title is the download_app string formatted with the program's name.
        mDownloadManager.startDownload(mProgram.getUrl(), getString(R.string.download_app, mProgram.getName()));
        // Each call registers a new DownloadReceiver on the activity for ACTION_DOWNLOAD_COMPLETE.
        getActivity().registerReceiver(new DownloadReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // One download per program: the button stays off until the screen is opened again.
        mDownloadButton.setEnabled(false);
    }

    @Override
    protected void initToolbar() {
        // The toolbar's own title is emptied so that only the custom title view shows the category
        // name.
        mToolbar.setTitle("");
        mTitleToolbar.setText(mCategoryName);
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    public ProgramDetailedPresenter createPresenter() {
        return mProgramDetailedPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // The base class injects first, then the activity component fills
        // mProgramDetailedPresenter on this fragment.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_program_detailed;
    }
}
