/*
 * Injects the presenter field of ClientServiceFragment for Dagger. injectMembers first applies the
 * injector of its BaseLceFragment type, then sets mClientServicePresenter from the provider.
 * create is a static factory that does the same as the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import android.view.View;

import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.presenter.ClientServicePresenter;
import com.velnebex.smart24.ui.presenter.view.ClientServiceView;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ClientServiceFragment_MembersInjector
    implements MembersInjector<ClientServiceFragment>
{

    /**
     * Handles the members declared on the BaseLceFragment parameterized for services, so they are
     * set before the presenter field.
     */
    private final MembersInjector<BaseLceFragment<View, List<Service>, ClientServiceView, ClientServicePresenter>> supertypeInjector;
    private final Provider<ClientServicePresenter> mClientServicePresenterProvider;

    public ClientServiceFragment_MembersInjector(
        MembersInjector<BaseLceFragment<View, List<Service>, ClientServiceView, ClientServicePresenter>> supertypeInjector,
        Provider<ClientServicePresenter> mClientServicePresenterProvider) {
        // These asserts run only with Java assertions enabled; otherwise a null injector or
        // provider is stored and the failure shows up on the first injectMembers call.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mClientServicePresenterProvider!= null);
        this.mClientServicePresenterProvider = mClientServicePresenterProvider;
    }

    @Override
    public void injectMembers(ClientServiceFragment instance) {
        // Fails fast on null, before either injector touches the instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        // A direct field write, so the field must be accessible from this package; get may hand
        // back a new or a shared presenter, depending on how the provider is bound.
        instance.mClientServicePresenter = (mClientServicePresenterProvider.get());
    }

    public static MembersInjector<ClientServiceFragment> create(MembersInjector<BaseLceFragment<View, List<Service>, ClientServiceView, ClientServicePresenter>> supertypeInjector, Provider<ClientServicePresenter> mClientServicePresenterProvider) {
        return new ClientServiceFragment_MembersInjector(supertypeInjector, mClientServicePresenterProvider);
    }

}
