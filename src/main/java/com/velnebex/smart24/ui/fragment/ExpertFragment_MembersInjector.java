/*
 * Fills the injected members of an ExpertFragment: first those of its BaseFragment supertype
 * through a delegate injector, then mPresenter from a Provider. The constructor and the static
 * create method take the same two dependencies.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.ExpertPresenter;
import com.velnebex.smart24.ui.presenter.view.ExpertView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpertFragment_MembersInjector
    implements MembersInjector<ExpertFragment>
{

    private final MembersInjector<BaseFragment<ExpertView, ExpertPresenter>> supertypeInjector;
    private final Provider<ExpertPresenter> mPresenterProvider;

    public ExpertFragment_MembersInjector(
        MembersInjector<BaseFragment<ExpertView, ExpertPresenter>> supertypeInjector,
        Provider<ExpertPresenter> mPresenterProvider) {
        // These checks run only when assertions are enabled. Without them a null is stored and
        // fails later, in injectMembers.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mPresenterProvider!= null);
        this.mPresenterProvider = mPresenterProvider;
    }

    @Override
    public void injectMembers(ExpertFragment instance) {
        // A null target fails at once with a clear message, not somewhere inside the supertype
        // injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        instance.mPresenter = (mPresenterProvider.get());
    }

    /**
     * Same as calling the constructor, but the result is typed as the MembersInjector interface.
     */
    public static MembersInjector<ExpertFragment> create(MembersInjector<BaseFragment<ExpertView, ExpertPresenter>> supertypeInjector, Provider<ExpertPresenter> mPresenterProvider) {
        return new ExpertFragment_MembersInjector(supertypeInjector, mPresenterProvider);
    }

}
