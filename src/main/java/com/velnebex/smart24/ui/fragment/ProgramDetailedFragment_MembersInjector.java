/*
 * Fills a ProgramDetailedFragment's injected members for Dagger. injectMembers first runs the
 * injector for BaseFragment, typed with ProgramDetailedView and ProgramDetailedPresenter, and then
 * stores a presenter taken from the provider. create is a static factory over the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.ProgramDetailedPresenter;
import com.velnebex.smart24.ui.presenter.view.ProgramDetailedView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramDetailedFragment_MembersInjector
    implements MembersInjector<ProgramDetailedFragment>
{

    /**
     * Handles the fields declared on BaseFragment; the subclass's own field is left to
     * injectMembers below.
     */
    private final MembersInjector<BaseFragment<ProgramDetailedView, ProgramDetailedPresenter>> supertypeInjector;
    private final Provider<ProgramDetailedPresenter> mProgramDetailedPresenterProvider;

    public ProgramDetailedFragment_MembersInjector(
        MembersInjector<BaseFragment<ProgramDetailedView, ProgramDetailedPresenter>> supertypeInjector,
        Provider<ProgramDetailedPresenter> mProgramDetailedPresenterProvider) {
        // Checked only when assertions are enabled; a null that gets past here throws a
        // NullPointerException at the first injectMembers call.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mProgramDetailedPresenterProvider!= null);
        this.mProgramDetailedPresenterProvider = mProgramDetailedPresenterProvider;
    }

    @Override
    public void injectMembers(ProgramDetailedFragment instance) {
        // A null fragment stops here, before either injector or provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        // The fragment's createPresenter returns this field, so it must be set before the base
        // class asks for a presenter.
        instance.mProgramDetailedPresenter = (mProgramDetailedPresenterProvider.get());
    }

    public static MembersInjector<ProgramDetailedFragment> create(MembersInjector<BaseFragment<ProgramDetailedView, ProgramDetailedPresenter>> supertypeInjector, Provider<ProgramDetailedPresenter> mProgramDetailedPresenterProvider) {
        return new ProgramDetailedFragment_MembersInjector(supertypeInjector, mProgramDetailedPresenterProvider);
    }

}
