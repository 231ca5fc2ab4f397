/*
 * Renders one news item as its title, a publish date built from a seconds timestamp, and a header
 * image loaded by Picasso. A tap on the row goes to the inherited listener with this row's
 * position, or is ignored when no listener is set.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.api.News;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_news)
public class NewsView extends BaseItemView<News> {
    @ViewById(R.id.view_news_title_text)
    TextView mNameText;
    @ViewById(R.id.view_news_image)
    ImageView mImage;
    @ViewById(R.id.view_news_date_text)
    TextView mDateText;

    @Click(R.id.view_news_layout)
    void onClickLayout(View view) {
        if (mClickListener != null) {
            mClickListener.onClickListener(view, mPosition);
        }
    }

    public NewsView(Context context) {
        super(context);
    }

    @Override
    public void setData(News data) {
        if (data != null) {
            mNameText.setText(data.getTitle());
            // Multiplying by 1000L makes the product a long, so a seconds value like 1500000000
            // becomes 1500000000000 ms without int overflow.
            mDateText.setText(Constants.FULL_DATE_FORMAT.format(data.getPublish_date() * 1000L));
            Picasso.with(getContext()).load(data.getHeader_image()).into(mImage);
        }
    }
}
