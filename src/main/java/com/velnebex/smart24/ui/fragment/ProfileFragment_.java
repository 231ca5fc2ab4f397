/*
 * Subclass of ProfileFragment that uses AndroidAnnotations to bind the profile screen's views and
 * click handlers and route seven view updates onto the main thread. During onCreate, init_
 * registers the fragment on its own notifier and takes PrefManager_ and Utils_ instances for the
 * host activity. onViewCreated fires the notifier, and onViewChanged looks up seventeen fields
 * through the root saved in onCreateView, attaches three click handlers and calls initViews.
 * showLoading, showSuccessDialog, both showError forms, showLoadingService, showNotifications and
 * setData each post a runnable that calls the superclass.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.model.api.Service;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to the instance alone and holds the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * This main-looper handler is shared by all seven posting overrides, whose runnables run in
     * posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back limits the swap to init_ and super.onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // With no view root, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The root is stored before onViewCreated, so the seventeen lookups can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before the superclass runs, so no lookup reaches the destroyed
        // views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The fragment is attached during onCreate, so the activity exists as the context for both
        // beans.
        mPrefManager = PrefManager_.getInstance_(getActivity());
        mUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass runs first, then the notifier binds the views and calls initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCoordinatorLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.fragment_profile_coordinator_layout));
        // The ids contentView and loadingView are bound here to a RecyclerView and a
        // RelativeLayout, while NewsFragment_ binds them to a SwipeRefreshLayout and a
        // CircularProgressView, so each cast relies on this fragment's own layout.
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.contentView));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mNotificationText = ((TextView) hasViews.findViewById(R.id.fragment_profile_header_messages_text));
        mNotificationLoading = ((RelativeLayout) hasViews.findViewById(R.id.fragment_profile_loading_notification));
        mErrorServiceLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_profile_error_services_layout));
        mInboxText = ((TextView) hasViews.findViewById(R.id.fragment_profile_inbox_text));
        mInboxImage = ((ImageView) hasViews.findViewById(R.id.fragment_profile_inbox_image));
        mHeaderServicesText = ((TextView) hasViews.findViewById(R.id.fragment_profile_header_services_text));
        mServiceLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_profile_active_service_layout));
        mUserPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_profile_add_photo));
        mSurnameTextView = ((TextView) hasViews.findViewById(R.id.fragment_profile_surname_text));
        mNameTextView = ((TextView) hasViews.findViewById(R.id.fragment_profile_name_text));
        mPhoneTextView = ((TextView) hasViews.findViewById(R.id.fragment_profile_phone_text));
        mLoadingService = ((RelativeLayout) hasViews.findViewById(R.id.loadingView));
        mNotificationsView = ((RecyclerView) hasViews.findViewById(R.id.fragment_profile_notifications_view));
        // A listener is attached only to views the layout has.
        if (mErrorServiceLayout != null) {
            // Handlers are set only on non-null fields, so a layout without these views is left
            // without them and raises no error.
            mErrorServiceLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.onClickErrorService();
                }

            });
        }
        if (mUserPhoto != null) {
            mUserPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.onClickUserPhoto();
                }

            });
        }
        {
            // The active service card has no field, so it is looked up only to attach
            // onClickActivate.
            View view = hasViews.findViewById(R.id.fragment_profile_active_service_card_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.onClickActivate();
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    public void showLoading(final boolean show) {
        // The boolean is captured as a final copy, so the superclass gets the value from the time
        // of the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showLoading(show);
            }

        });
    }

    @Override
    public void showSuccessDialog() {
        // This is posted even from the main thread, so the dialog appears only after the current
        // main-thread work finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showSuccessDialog();
            }

        });
    }

    @Override
    public void showError(final String error) {
        // There are two showError overloads; both are posted the same way, and each calls the
        // superclass version that matches its argument types.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showError(error);
            }

        });
    }

    @Override
    public void showLoadingService(final boolean show) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showLoadingService(show);
            }

        });
    }

    @Override
    public void showNotifications(final List<Notification> notifications) {
        // The list reference is captured, not copied, so changes made to it before the runnable
        // runs are what the superclass sees.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showNotifications(notifications);
            }

        });
    }

    @Override
    public void showError(final Throwable e, final boolean pullToRefresh) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showError(e, pullToRefresh);
            }

        });
    }

    @Override
    public void setData(final List<Service> data) {
        // The services list follows the same capture rule as showNotifications.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.setData(data);
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfileFragment>
    {

        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            // The builder's bundle is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
