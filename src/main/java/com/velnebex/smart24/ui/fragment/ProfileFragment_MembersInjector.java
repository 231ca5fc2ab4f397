/*
 * Fills a ProfileFragment's injected members for Dagger. The constructor takes an injector for the
 * BaseLceFragment supertype and a provider for ProfilePresenter, and injectMembers applies both to
 * one fragment in turn. The static create method only wraps the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import android.view.View;

import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.presenter.ProfilePresenter;
import com.velnebex.smart24.ui.presenter.view.ProfileView;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector
    implements MembersInjector<ProfileFragment>
{

    /**
     * Sets the fields declared at the BaseLceFragment level, whose type arguments are View, a list
     * of Service, ProfileView and ProfilePresenter.
     */
    private final MembersInjector<BaseLceFragment<View, List<Service>, ProfileView, ProfilePresenter>> supertypeInjector;
    private final Provider<ProfilePresenter> mProfilePresenterProvider;

    public ProfileFragment_MembersInjector(
        MembersInjector<BaseLceFragment<View, List<Service>, ProfileView, ProfilePresenter>> supertypeInjector,
        Provider<ProfilePresenter> mProfilePresenterProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null argument is
        // stored as is and fails with a NullPointerException at the first injectMembers call.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mProfilePresenterProvider!= null);
        this.mProfilePresenterProvider = mProfilePresenterProvider;
    }

    @Override
    public void injectMembers(ProfileFragment instance) {
        // A null fragment is rejected before either injector or provider is touched, so no
        // presenter is requested for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        // Written straight into the fragment's field; whether each call yields a new presenter
        // depends on how the provider is bound.
        instance.mProfilePresenter = (mProfilePresenterProvider.get());
    }

    public static MembersInjector<ProfileFragment> create(MembersInjector<BaseLceFragment<View, List<Service>, ProfileView, ProfilePresenter>> supertypeInjector, Provider<ProfilePresenter> mProfilePresenterProvider) {
        return new ProfileFragment_MembersInjector(supertypeInjector, mProfilePresenterProvider);
    }

}
