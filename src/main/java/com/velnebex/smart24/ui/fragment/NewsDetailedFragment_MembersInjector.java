/*
 * Dagger members injector for NewsDetailedFragment. It holds an injector for the BaseFragment
 * supertype and a provider of NewsDetailedPresenter. On injectMembers it runs the supertype
 * injector on the fragment, then writes a presenter from the provider into mNewsDetailedPresenter.
 * create only wraps the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import com.velnebex.smart24.ui.presenter.NewsDetailedPresenter;
import com.velnebex.smart24.ui.presenter.view.NewsDetailedView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailedFragment_MembersInjector
    implements MembersInjector<NewsDetailedFragment>
{

    private final MembersInjector<BaseFragment<NewsDetailedView, NewsDetailedPresenter>> supertypeInjector;
    private final Provider<NewsDetailedPresenter> mNewsDetailedPresenterProvider;

    public NewsDetailedFragment_MembersInjector(
        MembersInjector<BaseFragment<NewsDetailedView, NewsDetailedPresenter>> supertypeInjector,
        Provider<NewsDetailedPresenter> mNewsDetailedPresenterProvider) {
        // These checks run only when assertions are enabled; otherwise a null argument is stored
        // as is and fails on the first injectMembers call.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mNewsDetailedPresenterProvider!= null);
        this.mNewsDetailedPresenterProvider = mNewsDetailedPresenterProvider;
    }

    @Override
    public void injectMembers(NewsDetailedFragment instance) {
        // A null fragment is rejected before either the supertype injector or the provider is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        // The field is written directly, so it must stay visible to this package.
        instance.mNewsDetailedPresenter = (mNewsDetailedPresenterProvider.get());
    }

    public static MembersInjector<NewsDetailedFragment> create(MembersInjector<BaseFragment<NewsDetailedView, NewsDetailedPresenter>> supertypeInjector, Provider<NewsDetailedPresenter> mNewsDetailedPresenterProvider) {
        return new NewsDetailedFragment_MembersInjector(supertypeInjector, mNewsDetailedPresenterProvider);
    }

}
