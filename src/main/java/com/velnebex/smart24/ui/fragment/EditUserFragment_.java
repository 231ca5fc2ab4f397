/*
 * Extends EditUserFragment so that its views, helper objects and photo updates are wired in around
 * the fragment lifecycle. In onCreate, init_ registers the fragment as a listener on its own
 * notifier and fetches the PrefManager_ and Utils_ instances for the activity. onCreateView keeps
 * the root view so that findViewById can search it. onViewCreated then fires the notifier, which
 * calls onViewChanged to bind the toolbar, photo and text fields, set click listeners and finally
 * call initViews. editPersonPhoto is sent through a main-looper Handler, and FragmentBuilder_
 * creates instances that carry an argument Bundle.
 */
package com.velnebex.smart24.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditUserFragment_ extends EditUserFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * init_ registers this fragment here, and notifyViewChanged in onViewCreated is what sends it
     * to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by the superclass's onCreateView. It is null before that call and after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Bound to the main looper when the fragment is constructed, so tasks posted to it run on the
     * UI thread whichever thread created the fragment.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so listeners registered after onCreate
        // do not land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the stored root, so every id resolves to null outside the span from
     * onCreateView to onDestroyView, and onViewChanged run then would bind only nulls.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears the view down, so no lookup made during or after
        // that reaches the destroyed hierarchy through this field.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both helpers are fetched through getActivity(), which relies on the fragment being
        // attached; that holds during onCreate.
        mPrefManager = PrefManager_.getInstance_(getActivity());
        mUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated, and after onCreateView has stored the root,
        // so onViewChanged can find every view by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast gives null when the id is absent from the inflated layout, but throws
        // ClassCastException when the view exists with another class.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mUserPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_edit_account_add_photo));
        mNameEditText = ((EditText) hasViews.findViewById(R.id.fragment_edit_name_edit_text));
        mSurnameEditText = ((EditText) hasViews.findViewById(R.id.fragment_edit_surname_edit_text));
        mPhoneEditText = ((EditText) hasViews.findViewById(R.id.fragment_edit_phone_edit_text));
        mPasswordEditText = ((EditText) hasViews.findViewById(R.id.fragment_edit_passwd_edit_text));
        mRepeatPasswordEditText = ((EditText) hasViews.findViewById(R.id.fragment_edit_repeat_passwd_edit_text));
        // A listener is attached only to views the layout has.
        {
            View view = hasViews.findViewById(R.id.fragment_edit_account_add_photo_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditUserFragment_.this.onClickSave();
                    }

                });
            }
        }
        if (mUserPhoto != null) {
            mUserPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EditUserFragment_.this.onClickAddPhoto();
                }

            });
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    public void editPersonPhoto(final Bitmap bitmap) {
        // The final bitmap is captured in the Runnable and handed to the superclass method later,
        // so the caller returns before the photo is applied.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                EditUserFragment_.super.editPersonPhoto(bitmap);
            }

        });
    }

    /**
     * The Bundle args is inherited from FragmentBuilder, and build() always returns this subclass
     * so that the wiring above takes effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EditUserFragment>
    {

        @Override
        public EditUserFragment build() {
            EditUserFragment_ fragment_ = new EditUserFragment_();
            // Passes on whatever arguments the builder collected; this class reads none of them
            // itself.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
