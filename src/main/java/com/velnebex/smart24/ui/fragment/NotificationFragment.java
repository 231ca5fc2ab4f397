/*
 * Detail screen for one Notification, bound with AndroidAnnotations @ViewById fields and given its
 * NotificationPresenter by Dagger through injectDependencies. initViews is the only reader of the
 * stored list and position, and it runs once the views are bound. It sets the toolbar, then fills
 * the title, date and description from the chosen item.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.presenter.NotificationPresenter;
import com.velnebex.smart24.ui.presenter.view.NotificationView;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One notification of the inbox, the one at the position handed in with the list. Opening it
 * marks it read and stores the list through the presenter.
 */
@EFragment
public class NotificationFragment extends BaseFragment<NotificationView, NotificationPresenter>
        implements NotificationView {

    /**
     * Dagger fills this field in injectDependencies. createPresenter returns it, so injection must
     * happen before the presenter is created.
     */
    @Inject
    NotificationPresenter mNotificationPresenter;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.fragment_notification_title_text)
    TextView mTitleTextView;

    @ViewById(R.id.fragment_notification_date_text)
    TextView mDateTextView;

    @ViewById(R.id.fragment_notification_description_text)
    TextView mDescriptionTextView;

    private List<Notification> mNotifications;
    private int mCurrentItem;

    /**
     * Called before the views exist; initViews shows the notification.
     */
    public void setData(List<Notification> notifications, int currentItem) {
        // The list is stored by reference, not copied, so the read flag that initViews sets on an
        // element is also seen through the caller's list.
        mNotifications = notifications;
        mCurrentItem = currentItem;
    }

    @AfterViews
    void initViews() {
        initToolbar();
        // A missing list or a position outside 0 to size-1 leaves the text fields empty but the
        // toolbar set. For example, with 3 notifications, position 3 returns here.
        if (mNotifications == null || mCurrentItem < 0 || mCurrentItem >= mNotifications.size()) {
            return;
        }
        Notification notification = mNotifications.get(mCurrentItem);
        mTitleTextView.setText(notification.getTitle());
        // The publish date is in seconds.
        mDateTextView.setText(Constants.FULL_DATE_FORMAT.format(new Date(notification.getPublish_date() * 1000L)));
        mDescriptionTextView.setText(notification.getDescription());
        // Only an unread item triggers the store, so reopening a read notification writes nothing.
        if (!notification.isRead()) {
            notification.setRead(true);
            // The whole list is passed, not only the changed item.
            getPresenter().refreshNotificationsInDatabase(mNotifications);
        }
    }

    @Override
    protected void initToolbar() {
        // The Toolbar's own title is blanked, so the heading shows only in mTitleToolbar.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.messages));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    public NotificationPresenter createPresenter() {
        return mNotificationPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // The activity component fills mNotificationPresenter after the superclass's own injection
        // has run.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_notification;
    }
}
