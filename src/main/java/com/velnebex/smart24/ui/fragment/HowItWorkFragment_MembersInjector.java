/*
 * Dagger member injector for HowItWorkFragment. It first lets the injector for
 * BaseFragment<HowItWorkView, HowItWorkPresenter> fill the inherited fields, then sets
 * mHowItWorkPresenter from a provider. create() is a static factory around the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.HowItWorkPresenter;
import com.velnebex.smart24.ui.presenter.view.HowItWorkView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HowItWorkFragment_MembersInjector
    implements MembersInjector<HowItWorkFragment>
{

    private final MembersInjector<BaseFragment<HowItWorkView, HowItWorkPresenter>> supertypeInjector;
    private final Provider<HowItWorkPresenter> mHowItWorkPresenterProvider;

    public HowItWorkFragment_MembersInjector(
        MembersInjector<BaseFragment<HowItWorkView, HowItWorkPresenter>> supertypeInjector,
        Provider<HowItWorkPresenter> mHowItWorkPresenterProvider) {
        // These asserts are checked only when assertions are enabled; otherwise null arguments are
        // stored unchecked.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mHowItWorkPresenterProvider!= null);
        this.mHowItWorkPresenterProvider = mHowItWorkPresenterProvider;
    }

    @Override
    public void injectMembers(HowItWorkFragment instance) {
        // A null fragment is rejected with an explicit exception before either injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are injected before this subclass's presenter, and the provider is
        // queried on every call.
        supertypeInjector.injectMembers(instance);
        instance.mHowItWorkPresenter = (mHowItWorkPresenterProvider.get());
    }

    public static MembersInjector<HowItWorkFragment> create(MembersInjector<BaseFragment<HowItWorkView, HowItWorkPresenter>> supertypeInjector, Provider<HowItWorkPresenter> mHowItWorkPresenterProvider) {
        return new HowItWorkFragment_MembersInjector(supertypeInjector, mHowItWorkPresenterProvider);
    }

}
