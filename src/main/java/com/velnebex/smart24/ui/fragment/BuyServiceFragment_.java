/*
 * Fits BuyServiceFragment into the AndroidAnnotations view-injection cycle. During onCreate it
 * registers itself for view-change callbacks and fills the mUtils and mPrefManager beans. Once the
 * view exists, it binds the toolbar, buttons, checkbox, list and code field by id and routes their
 * events to the parent's handlers. contentView_ is the state these steps share: onCreateView sets
 * it, onDestroyView clears it, and findViewById searches only inside it. Binding happens in
 * onViewChanged, which onViewCreated fires, so the view fields stay null until the view has been
 * created.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyServiceFragment_ extends BuyServiceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers; onViewCreated fires it with this fragment as the
     * source of views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; null before that call and again after onDestroyView.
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
     * Returns null while contentView_ is unset, so a lookup made outside the view's lifetime
     * yields null instead of throwing. The null checks in onViewChanged depend on this.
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
        // Whatever the parent returns is kept, so if it returns null, every later lookup also
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the root reference is dropped: the bound fields keep their last views, but new
        // lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both beans are fetched with getActivity() while onCreate runs, before super.onCreate, so
        // they are set by the time the parent's onCreate executes.
        mUtils = Utils_.getInstance_(getActivity());
        mPrefManager = PrefManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs first; the notify then calls onViewChanged(this), and
        // its lookups go through findViewById and contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mActivateButton = ((Button) hasViews.findViewById(R.id.fragment_buy_service_activate_button));
        mBuyButton = ((Button) hasViews.findViewById(R.id.fragment_buy_service_buy_button));
        mAutoCheckbox = ((CheckBox) hasViews.findViewById(R.id.fragment_buy_service_auto_ckeckbox));
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.fragment_buy_service_recycler_view));
        mCodeText = ((EditText) hasViews.findViewById(R.id.fragment_buy_service_code_text));
        // A listener is attached only to views the layout has.
        if (mActivateButton != null) {
            mActivateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BuyServiceFragment_.this.onClickActivate();
                }

            });
        }
        if (mBuyButton != null) {
            mBuyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BuyServiceFragment_.this.onClickBuy();
                }

            });
        }
        {
            // This lookup uses the same id as mAutoCheckbox, so the listener lands on that
            // checkbox. isChecked is not passed on, because onClickAutoCheckbox takes no argument.
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.fragment_buy_service_auto_ckeckbox));
            if (view != null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        BuyServiceFragment_.this.onClickAutoCheckbox();
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BuyServiceFragment>
    {

        @Override
        public BuyServiceFragment build() {
            // Returns the injecting subclass typed as BuyServiceFragment, with args, the Bundle
            // filled through the builder, as its arguments; building with new BuyServiceFragment()
            // would skip the binding above.
            BuyServiceFragment_ fragment_ = new BuyServiceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
