/*
 * Binds a notification to a swipeable list row that shows an unread marker, the title and the
 * publish date, with a bottom panel revealed by dragging from the left. Both the panel and the row
 * pass the tapped view and the row position to the shared click listener. On each bind a swipe
 * listener is swapped in that removes the row's click handler while the row moves or stays open,
 * and restores it on close.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.api.Notification;

import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_notification)
public class NotificationView extends BaseItemView<Notification> {
    @ViewById(R.id.view_notification_date_text)
    TextView mDateTextView;

    @ViewById(R.id.view_notification_new_image)
    ImageView mNewImage;

    @ViewById(R.id.view_notification_title_text)
    TextView mTitleTextView;

    @ViewById(R.id.view_notification_swipe_layout)
    SwipeLayout mSwipeLayout;

    @ViewById(R.id.bottom_wrapper)
    LinearLayout mBottomWrapper;

    /**
     * Holds the swipe listener added by the last setData call, so the next call can remove it
     * before adding a new one; it is null before the first bind.
     */
    private SwipeLayout.SwipeListener mSwipeListener;

    public NotificationView(Context context) {
        super(context);
    }

    @Override
    public void setData(Notification data) {
        if (data != null) {
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
            // aligned.
            mNewImage.setVisibility(data.isRead() ? View.INVISIBLE : View.VISIBLE);
            // LayDown mode keeps the revealed panel fixed beneath the row while the row slides off
            // it.
            mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Dragging from the left edge reveals mBottomWrapper under the row.
            mSwipeLayout.addDrag(SwipeLayout.DragEdge.Left, mBottomWrapper);
            mSwipeLayout.setOnLongClickListener(null);
            // Clicks on the swipe layout are only handled while it is fully closed
            // A reused row drops the listener of its earlier binding.
            mSwipeLayout.removeSwipeListener(mSwipeListener);
            // The assignment inside the call stores the new listener, so the removeSwipeListener
            // call on the next bind finds it.
            mSwipeLayout.addSwipeListener(mSwipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {
                    // Puts back the same forwarding handler that setData installs at its end.
                    mSwipeLayout.setOnClickListener(v -> mClickListener.onClickListener(v, mPosition));
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    mSwipeLayout.setOnClickListener(null);
                }

                @Override
                public void onStartOpen(SwipeLayout layout) {
                    mSwipeLayout.setOnClickListener(null);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    mSwipeLayout.setOnClickListener(null);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    mSwipeLayout.setOnClickListener(null);
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
            mTitleTextView.setText(data.getTitle());
            // Multiplying by 1000L turns the value, read as seconds, into the milliseconds Date
            // expects, using long arithmetic: 1,600,000,000 s becomes 1,600,000,000,000 ms, which
            // is beyond int range.
            mDateTextView.setText(Constants.FULL_DATE_FORMAT.format(new Date(data.getPublish_date() * 1000L)));
            mBottomWrapper.setOnClickListener(v -> mClickListener.onClickListener(v, mPosition));
            // Each bind starts with the row clickable, because a reused row may have been left
            // with no handler by its earlier swipe state.
            mSwipeLayout.setOnClickListener(v -> mClickListener.onClickListener(v, mPosition));
        }
    }
}
