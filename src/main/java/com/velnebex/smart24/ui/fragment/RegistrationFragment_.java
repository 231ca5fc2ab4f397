/*
 * Binds RegistrationFragment's views and clicks and supplies its helpers. During onCreate, init_
 * registers the fragment on its own notifier and sets mUtils and mPref before super.onCreate.
 * onViewCreated fires the notifier, and onViewChanged looks up the transparent toolbar, five text
 * fields and the sign-up button, wires the sign-up and how-it-works clicks, then calls initViews.
 * findViewById reads only the root kept from onCreateView, so any lookup after onDestroyView
 * returns null. builder creates this subclass.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.ui.views.ActionButtonView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationFragment_ extends RegistrationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This fragment's own notifier; onCreate makes it current so that init_ registers on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Held from onCreateView until onDestroyView; null otherwise, which makes findViewById return
     * null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored, so later registrations elsewhere do not reach this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            // With no root, the lookup gives null instead of throwing.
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
        // Cleared before super, so that lookups stop at once for the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUtils = Utils_.getInstance_(getActivity());
        // Both helpers are fetched with the activity, which is attached during onCreate.
        mPref = PrefManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, then onViewChanged runs for this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This screen uses the transparent toolbar ids, not the toolbar and
        // toolbar_title_text_view ids used by the other screens here.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar_transparent));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_transparent_title_text_view));
        // The five text fields are looked up by id; any id the layout lacks leaves that field
        // null.
        mNameEditText = ((EditText) hasViews.findViewById(R.id.fragment_reg_name_text));
        mSurnameEditText = ((EditText) hasViews.findViewById(R.id.fragment_reg_surname_text));
        mPhoneEditText = ((EditText) hasViews.findViewById(R.id.fragment_reg_phone_text));
        mPasswordEditText = ((EditText) hasViews.findViewById(R.id.fragment_reg_password_text));
        mPasswordRepeatEditText = ((EditText) hasViews.findViewById(R.id.fragment_reg_password_repeat_text));
        mSignUpButton = ((ActionButtonView) hasViews.findViewById(R.id.fragment_reg_signup_button));
        // A listener is attached only to views the layout has.
        if (mSignUpButton != null) {
            mSignUpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Hands the click to the fragment's onClickSignUp.
                    RegistrationFragment_.this.onClickSignUp();
                }

            });
        }
        {
            // This view is not kept in a field; it is looked up only so that its click can be
            // attached.
            View view = hasViews.findViewById(R.id.fragment_reg_how_it_works);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Hands the click to the fragment's onClickHowItWork.
                        RegistrationFragment_.this.onClickHowItWork();
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegistrationFragment>
    {

        @Override
        public RegistrationFragment build() {
            // Creates the subclass so that init_ and the view binding run, then attaches the
            // builder's arguments.
            RegistrationFragment_ fragment_ = new RegistrationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
