/*
 * Renders one chat message in one of three forms chosen by its type: a person bubble with the
 * user's photo and delivery state, an expert bubble with avatar and time, or a plain system text.
 * setData stores the message and calls the matching builder. It then attaches tap listeners to the
 * expert and person layouts, which pass the stored message to the OnClickMessage callback. Each
 * builder sets the visibility of the other forms' widgets so a reused view shows one form.
 * setUserPhoto must be called before a person message binds, and setClickMessage before any tap,
 * since neither field is null-checked.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.interfaces.OnClickMessage;
import com.velnebex.smart24.model.api.Message;

import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_message)
public class MessageView extends BaseItemView<Message> {

    @ViewById(R.id.view_message_expert_date_view)
    TextView mDateMessageExpertText;
    @ViewById(R.id.view_message_person_text_view)
    TextView mMessagePersonText;
    @ViewById(R.id.view_message_person_date_view)
    TextView mDateMessagePersonText;
    @ViewById(R.id.view_message_system_text_view)
    TextView mSystemTextView;
    @ViewById(R.id.view_message_expert_layout)
    RelativeLayout mExpertLayout;
    @ViewById(R.id.progress_view)
    CircularProgressView mProgressView;
    @ViewById(R.id.view_message_expert_text_view)
    TextView mMessageExpertText;
    @ViewById(R.id.view_message_expert_image)
    CircularImageView mExpertImage;
    @ViewById(R.id.view_message_person_layout)
    LinearLayout mPersonLayout;
    @ViewById(R.id.view_message_person_image)
    CircularImageView mPersonImage;

    /**
     * The message from the last bind; the tap lambdas read this field when clicked, so they report
     * the current message even after the view is rebound.
     */
    private Message mMessage;

    private OnClickMessage mClickMessage;

    private String mUserPhoto;

    public void setUserPhoto(String userPhoto) {
        this.mUserPhoto = userPhoto;
    }

    public void setClickMessage(OnClickMessage clickMessage) {
        this.mClickMessage = clickMessage;
    }

    public MessageView(Context context) {
        super(context);
    }

    @Override
    public void setData(Message data) {
        if (data != null) {
            mMessage = data;
            // A type outside the three cases leaves every layout as it was from the previous bind.
            switch (data.getMessageType()) {
                case Message.PERSON_MESSAGE:
                    makePersonMessage();
                    break;
                case Message.EXPERT_MESSAGE:
                    makeExpertMessage();
                    break;
                case Message.SYSTEM_MESSAGE:
                    makeSystemMessage();
                    break;
            }
            // Listeners are set again on each bind; the system text gets none, so taps on system
            // messages are not reported.
            mExpertLayout.setOnClickListener(v -> mClickMessage.onClickListener(v, mMessage));
            mPersonLayout.setOnClickListener(v -> mClickMessage.onClickListener(v, mMessage));
        }
    }

    private void makeExpertMessage() {
        mPersonLayout.setVisibility(View.GONE);
        mSystemTextView.setVisibility(View.GONE);

        mExpertLayout.setVisibility(View.VISIBLE);
        Picasso.with(getContext()).load(mMessage.getExpertAvatar()).into(mExpertImage);
        // Message text is parsed as HTML, so tags in it render as styling rather than showing as
        // text.
        mMessageExpertText.setText(Html.fromHtml(mMessage.getMessage()));
        mDateMessageExpertText.setText(Constants.CHAT_DATE_FORMAT.format(new Date(mMessage.getTime()) ));
    }

    private void makeSystemMessage() {
        mPersonLayout.setVisibility(View.GONE);
        mExpertLayout.setVisibility(View.GONE);

        mSystemTextView.setVisibility(View.VISIBLE);
        mSystemTextView.setText(Html.fromHtml(mMessage.getMessage()));
    }

    private void makePersonMessage() {
        mMessagePersonText.setText(Html.fromHtml(mMessage.getMessage()));
        // An empty photo string shows the add-photo icon instead of loading anything; a null photo
        // is not handled here.
        if (!mUserPhoto.isEmpty()) {
            Picasso.with(getContext()).load(mUserPhoto).into(mPersonImage);
        } else {
            mPersonImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_add_photo));
        }

        // An initial message also shows the system text, reused as a date header in the system
        // date format above the bubble.
        if (mMessage.isInitialMessage()) {
            makePersonMessageWithDate();
        } else {
            // This branch hides the system text; the initial-message branch shows it as a header
            // instead.
            mExpertLayout.setVisibility(View.GONE);
            mSystemTextView.setVisibility(View.GONE);
            mPersonLayout.setVisibility(View.VISIBLE);
            switch (mMessage.getDelivered()) {
                case Message.MESSAGE_DELIVERING:
                    mProgressView.setVisibility(View.VISIBLE);
                    mDateMessagePersonText.setVisibility(View.GONE);
                    break;
                case Message.MESSAGE_DELIVERED:
                    mProgressView.setVisibility(View.GONE);
                    mDateMessagePersonText.setVisibility(View.VISIBLE);
                    // The person message time is in seconds and is scaled to milliseconds here, so
                    // 60 becomes 60000 ms.
                    mDateMessagePersonText.setText(Constants.CHAT_DATE_FORMAT.format(new Date(mMessage.getTime() * 1000L)));
                    break;
                case Message.MESSAGE_NOT_DELIVERED:
                    mProgressView.setVisibility(View.GONE);
                    mDateMessagePersonText.setVisibility(View.VISIBLE);
                    mDateMessagePersonText.setText(getResources().getString(R.string.not_delivered_message));
                    break;
                // An unknown delivery state hides the spinner but leaves the date text's
                // visibility and contents from the previous bind.
                default:
                    mProgressView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Same delivery-state handling as the plain person branch, plus the date header in the system
     * text; it hides only the expert layout, while the builder before it has already set the
     * person widgets.
     */
    private void makePersonMessageWithDate() {
        mExpertLayout.setVisibility(View.GONE);

        mSystemTextView.setVisibility(View.VISIBLE);
        mPersonLayout.setVisibility(View.VISIBLE);
        mSystemTextView.setText(Constants.CHAT_SYSTEM_DATE_FORMAT.format(new Date(mMessage.getTime() * 1000L)));

        switch (mMessage.getDelivered()) {
            case Message.MESSAGE_DELIVERING:
                mProgressView.setVisibility(View.VISIBLE);
                mDateMessagePersonText.setVisibility(View.GONE);
                break;
            case Message.MESSAGE_DELIVERED:
                mProgressView.setVisibility(View.GONE);
                mDateMessagePersonText.setVisibility(View.VISIBLE);
                mDateMessagePersonText.setText(Constants.CHAT_DATE_FORMAT.format(new Date(mMessage.getTime() * 1000L)));
                break;
            case Message.MESSAGE_NOT_DELIVERED:
                mProgressView.setVisibility(View.GONE);
                mDateMessagePersonText.setVisibility(View.VISIBLE);
                mDateMessagePersonText.setText(getResources().getString(R.string.not_delivered_message));
                break;
            default:
                mProgressView.setVisibility(View.GONE);
                break;
        }

    }
}
