/*
 * Shows a tariff option as a list row: the duration as its name, the price with a currency label,
 * and a check icon when it is selected. Tapping the row layout sends the view and the row position
 * to the shared click listener.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.api.Service;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_rates)
public class RatesView extends BaseItemView<Service> {
    @ViewById(R.id.view_rates_name_view)
    TextView mNameText;

    @ViewById(R.id.view_rates_price_text)
    TextView mPriceText;

    @ViewById(R.id.view_rates_selected_image)
    ImageView mSelectedImage;

    public RatesView(Context context) {
        super(context);
    }

    @Click({R.id.view_rates_layout})
    void onClickLayout(View view) {
        mClickListener.onClickListener(view, mPosition);
    }

    @Override
    public void setData(Service data) {
        if (data != null) {
            mNameText.setText(data.getDuration());
            // R.string.price takes two format arguments, the price text and the currency label.
            mPriceText.setText(getResources().getString(R.string.price, String.valueOf(data.getPrice()),
                    getCurrency(data.getCurrency())));
            // A null drawable clears the icon, so a reused row that was selected before shows no
            // check.
            mSelectedImage.setImageDrawable(data.isSelected() ? getResources()
                    .getDrawable(R.drawable.ic_action_selected) : null);
        }
    }

    // Every currency is currently shown as hryvnia
    private String getCurrency(String currency) {
        // A switch on a null String throws NullPointerException, so the service must carry a
        // currency code.
        switch (currency) {
            case Constants.CODE_PRICE_UA:
        }

        return getContext().getString(R.string.ukraine_gryvna);
    }
}
