/*
 * Signs in, opens the news list from the side menu, checks its first rows, then opens the newest
 * item and checks its title, date, body and image. It then shares that item from the toolbar and,
 * last, reopens the list while ApiServer is frozen. All steps run in order on one activity. The
 * frozen step is undone in a finally block, so an assertion failure still leaves the server
 * answering.
 */
package com.velnebex.smart24.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment;
import com.velnebex.smart24.ui.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.velnebex.smart24.ui.ContentScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list, a news item in full, sharing it, and the cached news while a request hangs. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsListDetailAndShare() throws Exception {
        HomeActivity activity = App.startSignedIn();
        NewsFragment news = open(activity, R.id.sliding_menu_himself_layout, NewsFragment.class);
        // The list helper is given the expected row count 3; row 0 is held as newest and is the
        // item opened and shared below.
        RecyclerView list = list(news.getView(), R.id.fragment_news_content_view, 3);
        View newest = row(list, 0);
        assertEquals("Эксперт на связи круглосуточно", text(newest, R.id.view_news_title_text));
        assertEquals("Резервная копия контактов", text(row(list, 1), R.id.view_news_title_text));

        // The click goes to the row's view_news_layout child, and await returns the
        // NewsDetailedFragment that it brings up.
        newest.findViewById(R.id.view_news_layout).performClick();
        View detail = await(activity, NewsDetailedFragment.class).getView();
        assertEquals("Эксперт на связи круглосуточно", text(detail, R.id.fragment_news_detailed_title_text));
        // The expected date comes from the app's own FULL_DATE_FORMAT and the same timestamp, so
        // the check follows that format and the runtime time zone instead of a fixed string.
        assertEquals(Constants.FULL_DATE_FORMAT.format(1701000000000L), text(detail, R.id.fragment_news_detailed_date_text));
        WebView body = (WebView) detail.findViewById(R.id.fragment_news_detailed_description_web_view);
        // The body is loaded into the WebView as data, so the shadow's last loaded data is
        // searched for a phrase.
        assertTrue(shadowOf(body).getLastLoadData().data.contains("Пишите в чат"));
        ImageView image = (ImageView) detail.findViewById(R.id.fragment_news_detailed_image);
        // The image may arrive after the detail shows, so the test waits for a drawable before
        // going on.
        App.waitUntil(() -> image.getDrawable() != null);

        ShadowLooper.idleMainLooper();
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when a menu item with that id handled the
        // call.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_main_toolbar_share, 0));
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Title, a newline, then the server base from ApiServer.start() with news/3 appended.
        assertEquals("Эксперт на связи круглосуточно\n" + ApiServer.start() + "news/3",
                share.getStringExtra(Intent.EXTRA_TEXT));

        ApiServer.freeze(true);
        try {
            NewsFragment cached = open(activity, R.id.sliding_menu_himself_layout, NewsFragment.class);
            // With the server frozen, a new fragment, as assertNotSame shows, must still list
            // three rows.
            assertNotSame(news, cached);
            list(cached.getView(), R.id.fragment_news_content_view, 3);
        } finally {
            ApiServer.freeze(false);
        }
    }
}
