/*
 * Shows a panel of four expert contact options (chat, stream, SIP, call), each reachable through
 * an icon or its label, and forwards the chosen option to ExpertPresenter. Views are injected by
 * AndroidAnnotations, while clicks reach click through the ButterKnife binder, which maps both
 * views of a pair to one Constants screen value. Once the views exist, the panel scales in from
 * its centre. The presenter is supplied by the activity component during injectDependencies and
 * returned from createPresenter.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.ui.presenter.ExpertPresenter;
import com.velnebex.smart24.ui.presenter.view.ExpertView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ExpertFragment extends BaseFragment<ExpertView, ExpertPresenter> implements ExpertView {

    /**
     * Panel that initViews animates open.
     */
    @ViewById(R.id.dialog_expert_type_layout)
    ConstraintLayout mLayout;
    @ViewById(R.id.dialog_expert_type_imageView_chat)
    ImageView mChatImageView;
    @ViewById(R.id.dialog_expert_type_textView_chat)
    TextView mChatTextView;
    @ViewById(R.id.dialog_expert_type_imageView_stream)
    ImageView mStreamImageView;
    @ViewById(R.id.dialog_expert_type_textView_stream)
    TextView mStreamTextView;
    @ViewById(R.id.dialog_expert_type_imageView_sip)
    ImageView mSipImageView;
    @ViewById(R.id.dialog_expert_type_textView_sip)
    TextView mSipTextView;
    @ViewById(R.id.dialog_expert_type_imageView_call)
    ImageView mCallImageView;
    @ViewById(R.id.dialog_expert_type_textView_call)
    TextView mCallTextView;

    @Inject
    ExpertPresenter mPresenter;

    /**
     * Returns the injected instance, so the result is only non-null once injectDependencies has
     * filled mPresenter.
     */
    @Override
    public ExpertPresenter createPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_expert;
    }

    /**
     * Parent injection runs first, then the activity component sets mPresenter on this fragment.
     */
    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @AfterViews
    void initViews() {
        initToolbar();
        setHasOptionsMenu(true);
        // Scales both axes from 0 to 1 with both pivots at 0.5 of the panel's own size, so it
        // grows out of its centre rather than from the top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // At 100 ms the panel reaches full size almost at once.
        scaleAnimation.setDuration(100);
        mLayout.startAnimation(scaleAnimation);
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.dialog_expert_type_imageView_chat,
            R.id.dialog_expert_type_textView_chat,
            R.id.dialog_expert_type_imageView_stream,
            R.id.dialog_expert_type_textView_stream,
            R.id.dialog_expert_type_imageView_sip,
            R.id.dialog_expert_type_textView_sip,
            R.id.dialog_expert_type_imageView_call,
            R.id.dialog_expert_type_textView_call
    })
    protected void click(View view) {
        // The icon and label of one option share a case, so tapping either has the same effect; an
        // id not listed matches no case and nothing is called.
        switch (view.getId()) {
            case R.id.dialog_expert_type_imageView_chat:
            case R.id.dialog_expert_type_textView_chat:
                getPresenter().expert(Constants.CHAT_SCREEN);
                break;
            case R.id.dialog_expert_type_imageView_stream:
            case R.id.dialog_expert_type_textView_stream:
                getPresenter().expert(Constants.STREAM_SCREEN);
                break;
            case R.id.dialog_expert_type_imageView_sip:
            case R.id.dialog_expert_type_textView_sip:
                getPresenter().expert(Constants.SIP_SCREEN);
                break;
            case R.id.dialog_expert_type_imageView_call:
            case R.id.dialog_expert_type_textView_call:
                getPresenter().expert(Constants.CALL_SCREEN);
                break;

        }
    }

}
