/*
 * Dagger member injector for HomeFragment. It first lets the injector for
 * BaseFragment<HomeFragmentView, HomeFragmentPresenter> fill the inherited fields, then sets
 * mHomeFragmentPresenter from a provider. create() is a static factory that simply calls the
 * constructor.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.HomeFragmentPresenter;
import com.velnebex.smart24.ui.presenter.view.HomeFragmentView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector
    implements MembersInjector<HomeFragment>
{

    private final MembersInjector<BaseFragment<HomeFragmentView, HomeFragmentPresenter>> supertypeInjector;
    private final Provider<HomeFragmentPresenter> mHomeFragmentPresenterProvider;

    public HomeFragment_MembersInjector(
        MembersInjector<BaseFragment<HomeFragmentView, HomeFragmentPresenter>> supertypeInjector,
        Provider<HomeFragmentPresenter> mHomeFragmentPresenterProvider) {
        // These asserts are checked only when the JVM runs with assertions enabled; otherwise null
        // providers pass through silently.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mHomeFragmentPresenterProvider!= null);
        this.mHomeFragmentPresenterProvider = mHomeFragmentPresenterProvider;
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        // A null fragment fails immediately with an explicit message, before any injector is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled first, then this subclass's own presenter field.
        supertypeInjector.injectMembers(instance);
        // get() is called on every injection; whether the same presenter comes back depends on how
        // the provider is bound.
        instance.mHomeFragmentPresenter = (mHomeFragmentPresenterProvider.get());
    }

    public static MembersInjector<HomeFragment> create(MembersInjector<BaseFragment<HomeFragmentView, HomeFragmentPresenter>> supertypeInjector, Provider<HomeFragmentPresenter> mHomeFragmentPresenterProvider) {
        return new HomeFragment_MembersInjector(supertypeInjector, mHomeFragmentPresenterProvider);
    }

}
