/*
 * Fits DevelopersFragment into the AndroidAnnotations view cycle. onCreate registers the fragment
 * for view callbacks and injects no beans. After onViewCreated, onViewChanged binds two credit
 * text views and the toolbar, attaches click handlers to four text views that have no fields, and
 * then calls initViews. contentView_ is set by onCreateView, cleared by onDestroyView, and is the
 * only root findViewById searches.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DevelopersFragment_ extends DevelopersFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Carries the listener registered in init_; onViewCreated notifies it with this fragment as
     * the view source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null without a root view, so each lookup in onViewChanged then misses and its
     * listener is skipped.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Stored as returned by the parent; a null makes later lookups return null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the root is cleared; the four bound fields keep their views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Only registration happens here, because this fragment takes no beans.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so binding follows the parent's own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDesignByTextView = ((TextView) hasViews.findViewById(R.id.fragment_developers_disagn_by_text));
        mDevByTextView = ((TextView) hasViews.findViewById(R.id.fragment_developers_dev_by_text));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        // A listener is attached only to views the layout has.
        {
            // The four clickable texts are looked up only to attach handlers; none of them is kept
            // in a field.
            View view = hasViews.findViewById(R.id.fragment_developers_russia_email_text);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DevelopersFragment_.this.onClickEmailRussia();
                    }

                });
            }
        }
        {
            // Sends clicks on the second e-mail text to onClickEmailUkraine.
            View view = hasViews.findViewById(R.id.fragment_developers_ukraine_email_text);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DevelopersFragment_.this.onClickEmailUkraine();
                    }

                });
            }
        }
        {
            // The two site texts have separate handlers: this one calls onClickDev, and the next
            // one calls onClickDisagn.
            View view = hasViews.findViewById(R.id.fragment_developers_site_text);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DevelopersFragment_.this.onClickDev();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_developers_site_text2);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DevelopersFragment_.this.onClickDisagn();
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DevelopersFragment>
    {

        @Override
        public DevelopersFragment build() {
            // Returns the injecting subclass with the builder's argument Bundle; a plain
            // DevelopersFragment would get no fields bound and no click handlers.
            DevelopersFragment_ fragment_ = new DevelopersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
