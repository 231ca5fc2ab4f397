/*
 * Extends LoginFragment so that its login form and sign-in options are wired to handlers once the
 * layout exists. onCreate runs init_, which registers the fragment with its own notifier and
 * fetches the Utils_ and PrefManager_ instances for the activity. onCreateView stores the root
 * view, and onViewCreated fires the notifier. onViewChanged then binds the phone field, the
 * password field and the sign-in button, attaches six click listeners and calls initViews.
 * FragmentBuilder_ builds instances with an argument Bundle.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.ui.views.ActionButtonView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_ extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in init_, and notifyViewChanged on it in onViewCreated
     * leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, and the only view searched by findViewById. It is null before
     * that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previously current notifier, so registrations made after onCreate do not
        // reach this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Outside the span from onCreateView to onDestroyView, every id gives null.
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
        // Dropped before the superclass's teardown, so lookups cannot reach views that are being
        // destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both helpers need getActivity(), which is set because the fragment is attached before
        // onCreate.
        mUtils = Utils_.getInstance_(getActivity());
        mPrefManager = PrefManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already stored the root, so the lookups that follow search the inflated
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPhoneEditText = ((EditText) hasViews.findViewById(R.id.fragment_login_phone_text));
        mPasswordEditText = ((EditText) hasViews.findViewById(R.id.fragment_login_password_text));
        // The sign-in button is bound to a field, but no listener is set on it in this class.
        mSignInButton = ((ActionButtonView) hasViews.findViewById(R.id.fragment_login_signin_button));
        // A listener is attached only to views the layout has.
        {
            // Each of the six views is looked up only to get its listener, and no field keeps it.
            // Each listener calls a handler that takes no argument, so the handler cannot tell
            // which view was clicked.
            View view = hasViews.findViewById(R.id.fragment_login_registration);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onClickRegistration();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_login_forget_password);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onClickForgetPassword();
                    }

                });
            }
        }
        {
            // The four social-login views follow the same pattern. A view missing from the layout
            // is skipped, and its handler is then never reached through a click.
            View view = hasViews.findViewById(R.id.fragment_login_button_facebook);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onClickFacebook();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_login_button_vkontakte);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onClickVk();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_login_button_google);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onClickGoogle();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_login_button_okontakte);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onClickOk();
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {

        @Override
        public LoginFragment build() {
            // Passes on whatever arguments the builder collected; this class reads none of them.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
