/*
 * News list contract on Mosby's loading-content-error view, adding a direct content setter, a
 * separate hideLoading, and call status callbacks.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.velnebex.smart24.model.api.News;

import java.util.List;

public interface NewsView extends MvpLceView<List<News>> {
    void setContent(List<News> newsList);
    void updateStatus(String status);
    void cancelSipCall();

    void hideLoading();
}
