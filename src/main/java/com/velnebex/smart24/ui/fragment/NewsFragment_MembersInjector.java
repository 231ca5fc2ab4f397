/*
 * Dagger members injector for NewsFragment. It first runs the injector for the BaseLceFragment
 * supertype, parameterised with SwipeRefreshLayout, a list of News, NewsView and NewsPresenter. It
 * then writes a presenter taken from its provider into mNewsPresenter. create is a static factory
 * that only calls the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.ui.presenter.NewsPresenter;
import com.velnebex.smart24.ui.presenter.view.NewsView;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector
    implements MembersInjector<NewsFragment>
{

    private final MembersInjector<BaseLceFragment<SwipeRefreshLayout, List<News>, NewsView, NewsPresenter>> supertypeInjector;
    private final Provider<NewsPresenter> mNewsPresenterProvider;

    public NewsFragment_MembersInjector(
        MembersInjector<BaseLceFragment<SwipeRefreshLayout, List<News>, NewsView, NewsPresenter>> supertypeInjector,
        Provider<NewsPresenter> mNewsPresenterProvider) {
        // With assertions disabled these checks do nothing, and a null argument is kept until
        // injectMembers uses it.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mNewsPresenterProvider!= null);
        this.mNewsPresenterProvider = mNewsPresenterProvider;
    }

    @Override
    public void injectMembers(NewsFragment instance) {
        // A null fragment throws NullPointerException before any injection starts.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        // This direct field write needs mNewsPresenter to be non-private and in this package.
        instance.mNewsPresenter = (mNewsPresenterProvider.get());
    }

    public static MembersInjector<NewsFragment> create(MembersInjector<BaseLceFragment<SwipeRefreshLayout, List<News>, NewsView, NewsPresenter>> supertypeInjector, Provider<NewsPresenter> mNewsPresenterProvider) {
        return new NewsFragment_MembersInjector(supertypeInjector, mNewsPresenterProvider);
    }

}
