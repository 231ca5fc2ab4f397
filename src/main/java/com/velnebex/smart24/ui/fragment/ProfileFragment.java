/*
 * Runs the profile screen: it shows the user's name, surname, phone and photo from PrefManager,
 * lists active services and notifications, and lets the user activate a card. After the views are
 * bound, initViews resets visibility, fills the user data, builds both lists and the toolbar, then
 * reuses cached data or asks the presenter for it. The presenter answers through the ProfileView
 * callbacks: setData for services, showNotifications for messages, and showLoading, showError and
 * showSuccessDialog for the rest. mServices, mNotifications and mDialog outlive view rebuilds and
 * are shared by the click handlers, which index into them.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.ActiveServiceAdapter;
import com.velnebex.smart24.ui.adapter.NotificationAdapter;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ProfilePresenter;
import com.velnebex.smart24.ui.presenter.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.solovyev.android.views.llm.DividerItemDecoration;

/**
 * Serves as the view for ProfilePresenter and as the click listener for rows of the active
 * services list.
 */
@EFragment
public class ProfileFragment extends BaseLceFragment<View, List<Service>, ProfileView, ProfilePresenter>
        implements ProfileView, OnClickViewListener {

    @ViewById(R.id.fragment_profile_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @ViewById(R.id.contentView)
    RecyclerView mRecyclerView;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.fragment_profile_header_messages_text)
    TextView mNotificationText;
    @ViewById(R.id.fragment_profile_loading_notification)
    RelativeLayout mNotificationLoading;

    @Bean
    PrefManager mPrefManager;

    @ViewById(R.id.fragment_profile_error_services_layout)
    RelativeLayout mErrorServiceLayout;
    @ViewById(R.id.fragment_profile_inbox_text)
    TextView mInboxText;
    @ViewById(R.id.fragment_profile_inbox_image)
    ImageView mInboxImage;
    @ViewById(R.id.fragment_profile_header_services_text)
    TextView mHeaderServicesText;

    @ViewById(R.id.fragment_profile_active_service_layout)
    RelativeLayout mServiceLayout;

    @ViewById(R.id.fragment_profile_add_photo)
    CircularImageView mUserPhoto;

    @ViewById(R.id.fragment_profile_surname_text)
    TextView mSurnameTextView;
    @ViewById(R.id.fragment_profile_name_text)
    TextView mNameTextView;

    @ViewById(R.id.fragment_profile_phone_text)
    TextView mPhoneTextView;

    @ViewById(R.id.loadingView)
    RelativeLayout mLoadingService;

    @ViewById(R.id.fragment_profile_notifications_view)
    RecyclerView mNotificationsView;

    /**
     * Holds the full notification list as the presenter delivered it, including entries flagged
     * deleted. The adapter only holds a filtered copy, so indexes into the two lists differ.
     */
    private List<Notification> mNotifications;

    @Bean
    Utils mUtils;
    private ActiveServiceAdapter mActiveServiceAdapter;
    private NotificationAdapter mNotificationAdapter;

    /**
     * Holds the most recently shown dialog, which showLoading dismisses before it shows a new one.
     */
    private InformationDialog mDialog;
    /**
     * createPresenter returns this field, so it stays null until injectDependencies has run.
     */
    @Inject
    ProfilePresenter mProfilePresenter;

    /**
     * Holds the last non-null service list from setData. onClickListener indexes it by adapter
     * position, so it must match what the adapter shows.
     */
    private List<Service> mServices;
    /**
     * Used as the fragment tag for every dialog shown here.
     */
    private final String TAG = getClass().getName();

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_main_toolbar_edit);
        item.setVisible(true);
    }

    @Override
    public ProfilePresenter createPresenter() {

        return mProfilePresenter;
    }

    @UiThread
    @Override
    public void showLoading(boolean show) {

        if (show) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // The new progress dialog replaces any earlier one in mDialog.
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.PROGRESS_MODE)
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            // The bound method reference captures the dialog held now. A dialog put into mDialog
            // during the delay is not the one dismissed.
            new Handler().postDelayed(mDialog::dismiss, Constants.HANDLER_LOADING_TIME);
        }
    }

    @UiThread
    @Override
    public void showSuccessDialog() {

        // Called after a card is activated. It shows the services section, closes dialogs,
        // rebuilds both adapters and reloads services and notifications.
        setHasServices();
        Utils.dismissAllDialogs(getFragmentManager());
        Toast.makeText(getContext(), getString(R.string.success_activate_dialog), Toast.LENGTH_LONG).show();
        initRecyclers();
        loadData(true);
        loadNotification();
    }

    @UiThread
    @Override
    public void showError(String error) {

        // Overwrites mDialog with a one-button error dialog. If showing it throws, the exception
        // is logged and not rethrown.
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(error)
                .build();

        try {
            mDialog.show(getFragmentManager(), TAG);
        } catch (Exception e) {
            Log.e("DIALOG_ERROR", e.getMessage());
        }
    }

    @Override
    public void editPersonPhoto(Bitmap photoBitmap) {

        // With no bitmap, Picasso loads the photo path stored in preferences.
        if (photoBitmap != null) {
            mUserPhoto.setImageBitmap(photoBitmap);
        } else {
            Picasso.with(getContext())
                    .load(mPrefManager.getUserPhoto())
                    .into(mUserPhoto);
        }
    }

    @UiThread
    @Override
    public void showLoadingService(boolean show) {

        // Shows either the loading view or the service list, never both.
        if (show) {
            mLoadingService.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLoadingService.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void showNotifications(List<Notification> notifications) {

        // Stores the full list first, so the badge count and delete lookups work on every entry,
        // not only the visible ones.
        mNotifications = notifications;
        showNewMessageInbox();
        mNotificationLoading.setVisibility(View.GONE);

        // On an empty list the current adapter is left unchanged and only the header text changes.
        if (notifications.isEmpty()) {
            mNotificationText.setText(getString(R.string.no_notifications));
            mNotificationLoading.setVisibility(View.GONE);

        } else {
            // Filters out deleted entries. For example, with three notifications of which one is
            // deleted, the adapter receives two.
            List<Notification> listWithOutDeleted = new ArrayList<>();
            mNotificationText.setText(getString(R.string.messages));
            for (Notification notification : notifications) {
                if (!notification.isDeleted()) {
                    listWithOutDeleted.add(notification);
                }
            }
            if (listWithOutDeleted.isEmpty()) {
                mNotificationText.setText(getString(R.string.no_notifications));

            } else {
                // Replaces the adapter that initRecyclers created.
                mNotificationAdapter = new NotificationAdapter();
                mNotificationAdapter.setData(listWithOutDeleted);
                mNotificationAdapter.setClickListener((view, position) -> onClickNotificationListener(view, position));
                mNotificationsView.setAdapter(mNotificationAdapter);
                mNotificationAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onClickNotificationListener(View view, int position) {

        // position counts the shown list, which hides deleted entries. current becomes the last
        // index in mNotifications, the full list, whose id matches that entry.
        Notification notification = mNotificationAdapter.getData().get(position);
        // If no id matches, current stays 0. Example: the full list is [A deleted, B, C] and the
        // shown list is [B, C]. Tapping position 1 picks C, so current ends as 2.
        int current = 0;
        for (int i = 0; i < mNotifications.size(); i++) {
            if (mNotifications.get(i).getId() == notification.getId()) {
                current = i;
            }
        }
        switch (view.getId()) {
            case R.id.view_notification_swipe_layout:

                // Opens the notification through the presenter, passing the shown list and the
                // shown position.
                getPresenter().callNotification(mNotificationAdapter.getData(), position);
                break;

            case R.id.bottom_wrapper:
                // Delete flow: the deleted flag is set on the full list and saved through the
                // presenter, and the entry is dropped only from the shown list.
                mNotifications.get(current).setDeleted(true);
                getPresenter().saveChanged(mNotifications);
                mNotificationAdapter.getData().remove(notification);
                mNotificationAdapter.notifyDataSetChanged();

                // The copy is effectively final, as the undo lambda requires.
                int finalCurrent = current;
                if (mNotificationAdapter.getData().isEmpty()) {
                    mNotificationText.setText(getString(R.string.no_notifications));
                    mNotificationLoading.setVisibility(View.GONE);
                } else {
                    mNotificationText.setText(getString(R.string.messages));
                }
                showNewMessageInbox();
                // The undo action clears the flag, saves again and reinserts the entry at the
                // shown position it had when it was deleted.
                Snackbar.make(mCoordinatorLayout, getString(R.string.message_cancel), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.dialog_cancel), v -> {
                            mNotifications.get(finalCurrent).setDeleted(false);
                            getPresenter().saveChanged(mNotifications);
                            mNotificationAdapter.getData().add(position, notification);
                            if (mNotificationAdapter.getData().isEmpty()) {
                                mNotificationText.setText(getString(R.string.no_notifications));
                                mNotificationLoading.setVisibility(View.GONE);
                            } else {
                                mNotificationText.setText(getString(R.string.messages));
                            }
                            showNewMessageInbox();
                            mNotificationAdapter.notifyDataSetChanged();
                        })
                        .show();
                break;
        }
    }

    /**
     * Failures to load notifications trigger no action here.
     */
    @Override
    public void showErrorNotifications(String error) {

    }

    @UiThread
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

        // Always passes false for pullToRefresh, whatever the caller gave.
        super.showError(e, false);
    }

    /**
     * Left empty: visibility of the content is handled by setData and showLoadingService.
     */
    @Override
    public void showContent() {


    }

    @UiThread
    @Override
    public void setData(List<Service> data) {

        // A null list changes nothing. An empty list switches the header to the no-services text
        // and hides the section.
        if (data != null) {
            mServices = data;
            if (mServices.isEmpty()) {
                setNoActiveServices();
            } else {
                setHasServices();
                try {
                    showLoadingService(false);
                    mLoadingService.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Relies on mActiveServiceAdapter, which initRecyclers creates. Any exception
                    // in this block is caught and dropped.
                    mActiveServiceAdapter.setData(mServices);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {

        // When offline, the error layout is shown and tapping it calls this method again. When
        // online, the request is sent after HANDLER_LOADING_TIME and the result returns through
        // setData.
        if (mUtils.isNetworkConnected()) {
            mErrorServiceLayout.setVisibility(View.GONE);
            mLoadingService.setVisibility(View.VISIBLE);

            Handler handler = new Handler();
            handler.postDelayed(() -> getPresenter().getServices(mPrefManager.getUid()), Constants.HANDLER_LOADING_TIME);
        } else {
            mErrorServiceLayout.setVisibility(View.VISIBLE);
            mLoadingService.setVisibility(View.GONE);
        }
    }

    public void loadNotification() {

        // The spinner is hidden again in showNotifications.
        mNotificationLoading.setVisibility(View.VISIBLE);
        getPresenter().getNotifications(mPrefManager.getUid());
    }

    @Override
    public void onStop() {

        // Stops the presenter, closes dialogs and hides the keyboard before the superclass stop
        // runs.
        getPresenter().onStop();
        Utils.dismissAllDialogs(getFragmentManager());
        mUtils.hideSoftKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onClickListener(View view, int position) {
        // A non-empty programs list takes priority over a single program service. When neither is
        // present, the click does nothing.
        Service service = mServices.get(position);
        if (service.getPrograms() != null && !service.getPrograms().isEmpty()) {
            getPresenter().callGetPrograms(service.getPrograms(), service.getProgramCategories());
        } else if (service.getProgramService() != null) {
            getPresenter().callProgramDetailed(service.getProgramService(), getString(R.string.services_title));
        }
    }

    @Override
    protected void initToolbar() {

        // The toolbar's own title is blanked because mTitleToolbar shows the title. The cast below
        // requires a HomeActivity host.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.profile_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
        setHasOptionsMenu(true);
    }

    @Override
    protected void injectDependencies() {

        super.injectDependencies();
        // This call fills mProfilePresenter, which createPresenter returns.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_profile;
    }

    @Click(R.id.fragment_profile_error_services_layout)
    void onClickErrorService() {

        // Retries loading services from the error layout.
        loadData(false);

    }

    @Click(R.id.fragment_profile_add_photo)
    void onClickUserPhoto() {

        getPresenter().callEditAccount();
    }

    @Click(R.id.fragment_profile_active_service_card_layout)
    void onClickActivate() {

        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ACTIVATE_CARD_MODE)
                .dialogTitle(getString(R.string.enter_cod_activation))
                .build();

        // Any result other than CANCEL is read as the activation code in result[0]. When offline,
        // mDialog is replaced by a network error dialog instead of sending the request.
        mDialog.setOnDialogResult((dialogResult, result) -> {
            if (dialogResult != Constants.DialogResult.CANCEL) {
                String code = (String) result[0];
                if (mUtils.isNetworkConnected()) {
                    getPresenter().activateCard(mPrefManager.getUid(), code);
                } else {
                    mDialog = InformationDialog_.builder()
                            .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                            .informationMessage(getString(R.string.network_error))
                            .build();
                    mDialog.show(getFragmentManager(), TAG);
                }
            }
        });
        mDialog.show(getFragmentManager(), TAG);
    }

    @AfterViews
    @Override
    void initViews() {

        // Hides the spinners, the badge and the error layout so that only the data loaded below
        // decides what shows.
        mNotificationLoading.setVisibility(View.GONE);
        mInboxText.setVisibility(View.GONE);
        mInboxImage.setVisibility(View.GONE);
        mErrorServiceLayout.setVisibility(View.GONE);
        mLoadingService.setVisibility(View.GONE);
        initUserData();
        initRecyclers();
        initToolbar();

        // Cached services and notifications are reused when the view is rebuilt while this
        // fragment instance is kept. Otherwise they are requested.
        if (mServices != null) {
            mActiveServiceAdapter.setData(mServices);
        } else {
            loadData(false);
        }
        if (mNotifications != null) {
            showNotifications(mNotifications);
        } else {
            loadNotification();
        }
    }

    private void initUserData() {

        // A stored photo path is passed with Utils to the presenter. Without a path, the add-photo
        // icon is shown.
        if (!mPrefManager.getUserPhoto().isEmpty()) {
            getPresenter().setImageFromPath(mUtils, mPrefManager.getUserPhoto());
        } else {
            mUserPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_add_photo));
        }
        mNameTextView.setText(mPrefManager.getName());
        // The phone line is filled only when a number is stored, formatted through the
        // phone_number string resource.
        if (!TextUtils.isEmpty(mPrefManager.getTelephone())) {
            mPhoneTextView.setText(getString(R.string.phone_number, mPrefManager.getTelephone()));
        }
        mSurnameTextView.setText(mPrefManager.getSurname());
    }

    private void initRecyclers() {

        // Builds fresh adapters for both lists. Service row clicks go to onClickListener, and the
        // two lists use the solovyev LinearLayoutManager.
        mActiveServiceAdapter = new ActiveServiceAdapter();
        mActiveServiceAdapter.setClickListener(this);
        LinearLayoutManager layoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        mRecyclerView.setAdapter(mActiveServiceAdapter);

        // This notification adapter stays empty until showNotifications replaces it.
        mNotificationAdapter = new NotificationAdapter();
        mNotificationAdapter.setClickListener((view, position) -> onClickNotificationListener(view, position));
        mNotificationsView.setLayoutManager(new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mNotificationsView.setAdapter(mNotificationAdapter);
    }

    /**
     * Counts unread, non-deleted notifications. The badge shows while the count is above zero and
     * hides once it is zero.
     */
    private void showNewMessageInbox() {

        // Example: three notifications, one read, one unread but deleted and one unread, give a
        // count of 1, so the badge shows "1".
        int count = 0;
        for (Notification notification : mNotifications) {
            if (!notification.isRead() && !notification.isDeleted()) {
                count++;
            }
        }
        if (count > 0) {
            mInboxText.setText("" + count);
            mInboxText.setVisibility(View.VISIBLE);
            mInboxImage.setVisibility(View.VISIBLE);
        } else {
            mInboxText.setVisibility(View.GONE);
            mInboxImage.setVisibility(View.GONE);
        }
    }

    private void setNoActiveServices() {

        // Used when the service list arrives empty. The header changes and the services section is
        // hidden.
        mHeaderServicesText.setText(getString(R.string.no_active_services));
        mServiceLayout.setVisibility(View.GONE);
    }

    private void setHasServices() {

        // Used when services exist or a card was just activated. It reverses setNoActiveServices.
        mHeaderServicesText.setText(getString(R.string.your_active_services));
        mServiceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialogRepeatActivateCard(String uid, String code) {
        // Offers to repeat the activation with the same uid and code. The positive button calls
        // the injected presenter directly, and the negative one only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.dialog_repeat_activate_card));
        builder.setPositiveButton(getString(R.string.dialog_repeat_activate_card_button_repeat), (DialogInterface dialog, int id) -> mProfilePresenter
                .activateCard(uid, code));
        builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no), null);
        builder.show();
    }

    /**
     * Passes the error to HomeActivity, so the host must be one.
     */
    @Override
    public void showError(Throwable error) {
        ((HomeActivity)getActivity()).showError(error);
    }
}
