/*
 * Shows a static page of development and design credits under the app toolbar, and turns taps on
 * its text views into outside intents. Both email labels open the same send-mail chooser, and the
 * two site labels each open a web page in a browser. Once the views exist, initViews fills the
 * credit texts from HTML string resources and hands the toolbar to the host activity.
 * createPresenter returns whatever injection put in mAboutPresenter, so it is null until
 * injectDependencies has run.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.presenter.DevelopersPresenter;
import com.velnebex.smart24.ui.presenter.view.DevelopersView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DevelopersFragment
        extends
        BaseFragment<DevelopersView, DevelopersPresenter>
        implements
        DevelopersView {

    @Inject
    DevelopersPresenter mAboutPresenter;

    @ViewById(R.id.fragment_developers_disagn_by_text)
    TextView mDesignByTextView;

    @ViewById(R.id.fragment_developers_dev_by_text)
    TextView mDevByTextView;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    /**
     * Both email labels lead to the same chooser and the same address, so which one was tapped
     * makes no difference.
     */
    @Click(R.id.fragment_developers_russia_email_text)
    void onClickEmailRussia() {
        sendEmail();
    }

    @Click(R.id.fragment_developers_ukraine_email_text)
    void onClickEmailUkraine() {
        sendEmail();
    }

    @Click(R.id.fragment_developers_site_text)
    void onClickDev() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DEVELOPER_URL));
        startActivity(intent);
    }

    @Click(R.id.fragment_developers_site_text2)
    void onClickDisagn() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://designer.example/"));
        startActivity(intent);
    }

    @AfterViews
    void initViews() {
        // Html.fromHtml renders any tags in the string resources as formatting instead of showing
        // them as literal text.
        mDevByTextView.setText(Html.fromHtml(getString(R.string.smart_dev_by)));
        mDesignByTextView.setText(Html.fromHtml(getString(R.string.smart_disagn_by)));

        initToolbar();
    }

    @Override protected void initToolbar() {
        // The Toolbar's own title is blanked so that only the custom title text view shows a
        // heading. The cast below assumes the host is a HomeActivity and throws ClassCastException
        // otherwise.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.developers_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override
    public DevelopersPresenter createPresenter() {
        return mAboutPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_developers;
    }

    /**
     * The message/rfc822 type narrows the chooser to mail-capable apps, and the only recipient is
     * Constants.EMAIL. An ActivityNotFoundException from starting the chooser is caught and shown
     * as a short toast instead of crashing the fragment.
     */
    private void sendEmail(){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{Constants.EMAIL});
        try {
            startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The base class's injection runs first, and then the activity component fills
     * mAboutPresenter.
     */
    @Override protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }
}
