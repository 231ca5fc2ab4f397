/*
 * Renders one catalogue card for a Program: its name, a header image loaded by Picasso, and a
 * header background colour parsed from a string. The program's type decides the wording. The
 * service type gets the buy-service and how-it-works labels with the novelty badge hidden; every
 * other type gets the buy-antivirus and try labels with the badge shown. The card, the
 * how-it-works text and the buy text all report taps to the same inherited listener with this
 * row's position, so the listener tells them apart only by the view it receives.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.Program;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_service)
public class AllServicesView extends BaseItemView<Program> {

    @ViewById(R.id.view_service_name_text)
    TextView mNameText;
    @ViewById(R.id.view_service_abonent_layout)
    RelativeLayout mLayout;
    @ViewById(R.id.view_service_how_this_work_text)
    TextView mHowItWorkText;
    @ViewById(R.id.view_service_header_image)
    ImageView mHeaderImage;
    @ViewById(R.id.view_allservices_is_novelty)
    ImageView mNoveltyImage;
    @ViewById(R.id.view_service_buy_service_text)
    TextView mBuyText;

    @Click(R.id.view_allservice_foreground_layout)
    void onClick(View view) {
        mClickListener.onClickListener(view, mPosition);
    }

    @Click(R.id.view_service_how_this_work_text)
    void onClickHowItWork(View view){
        mClickListener.onClickListener(view,mPosition);
    }

    @Click(R.id.view_service_buy_service_text)
    void onClickBuy(View view){
        mClickListener.onClickListener(view,mPosition);
    }

    public AllServicesView(Context context) {
        super(context);
    }

    @Override
    public void setData(Program data) {
        if (data != null) {
            mNameText.setText(data.getName());
            Picasso.with(getContext()).load(data.getHeaderIcon()).into(mHeaderImage);
            // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on anything it cannot parse, so a bad header colour fails
            // the whole bind.
            mLayout.setBackgroundColor(Color.parseColor(data.getHeaderColor()));
            // Any type other than the service type, not just one program type, takes the program
            // branch.
            if(data.getType()==Constants.SERVICE_TYPE){
                setService();
                mNoveltyImage.setVisibility(View.GONE);
            }else {
                setProgram();
                mNoveltyImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setProgram() {
        mBuyText.setText(getResources().getString(R.string.buy_antivirus));
        mHowItWorkText.setText(getResources().getString(R.string.try_program));
    }

    private void setService() {
        mBuyText.setText(getResources().getString(R.string.buy_service));
        mHowItWorkText.setText(getResources().getString(R.string.how_this_work));
    }
}
