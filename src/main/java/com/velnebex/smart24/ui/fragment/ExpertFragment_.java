/*
 * Extends ExpertFragment so that its nine expert-type views are looked up by id once the layout
 * exists. onCreate runs init_, which registers the fragment with its own notifier, and
 * onCreateView stores the root view. onViewCreated fires the notifier, and onViewChanged binds the
 * container plus one image and one text view for each of chat, stream, sip and call before calling
 * initViews. No click listeners or helper objects are set up here, and FragmentBuilder_ creates
 * instances with an argument Bundle.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpertFragment_ extends ExpertFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's registration from init_, and is fired once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, searched by findViewById. It is null before that call and after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previously current notifier, so later registrations elsewhere do not reach
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // With no root stored, every id lookup yields null, so the fields bound in onViewChanged
        // would all be null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before the superclass's teardown, so no lookup finds views of a destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registration is the only setup step; this fragment gets no helper instances.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is already stored at this point, since onCreateView ran first.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null before initViews runs,
        // while a view of another class throws ClassCastException here.
        mLayout = ((ConstraintLayout) hasViews.findViewById(R.id.dialog_expert_type_layout));
        mChatImageView = ((ImageView) hasViews.findViewById(R.id.dialog_expert_type_imageView_chat));
        mChatTextView = ((TextView) hasViews.findViewById(R.id.dialog_expert_type_textView_chat));
        mStreamImageView = ((ImageView) hasViews.findViewById(R.id.dialog_expert_type_imageView_stream));
        mStreamTextView = ((TextView) hasViews.findViewById(R.id.dialog_expert_type_textView_stream));
        mSipImageView = ((ImageView) hasViews.findViewById(R.id.dialog_expert_type_imageView_sip));
        mSipTextView = ((TextView) hasViews.findViewById(R.id.dialog_expert_type_textView_sip));
        mCallImageView = ((ImageView) hasViews.findViewById(R.id.dialog_expert_type_imageView_call));
        mCallTextView = ((TextView) hasViews.findViewById(R.id.dialog_expert_type_textView_call));
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ExpertFragment>
    {

        @Override
        public ExpertFragment build() {
            ExpertFragment_ fragment_ = new ExpertFragment_();
            // Hands on the builder's collected arguments; this class reads none of them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
