/*
 * Renders one intro slide from resource ids passed as fragment arguments: a background image, an
 * optional header image, optional header text and a footer text.
 */
package com.velnebex.smart24.ui.fragment;

import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about_program_slide)
public class AboutProgramSlideFragment extends Fragment {
    @FragmentArg
    int imageInBackground;
    @FragmentArg
    int imageInHeader;
    @FragmentArg
    int textHeader;
    @FragmentArg
    int textFooter;
    /**
     * When true, the slide uses white text and a larger header to match the start screen's
     * styling.
     */
    @FragmentArg
    boolean isStartScreen;

    @ViewById(R.id.fragment_about_slide_image)
    ImageView mBackgroundImage;
    @ViewById(R.id.fragment_about_slide_header_image)
    ImageView mHeaderImage;
    @ViewById(R.id.fragment_about_slide_header_text)
    TextView mHeaderText;
    @ViewById(R.id.fragment_about_slide_secondary_text)
    TextView mSecondaryText;

    @AfterViews
    public void initViews() {
        if (isStartScreen) {
            mHeaderText.setTextColor(getResources().getColor(R.color.color_white));
            mSecondaryText.setTextColor(getResources().getColor(R.color.color_white));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.hello_start_size));
        }
        // A zero id means no resource; the background then keeps whatever the layout sets.
        if (imageInBackground != 0) {
            mBackgroundImage.setImageResource(imageInBackground);
        }
        // When its id is zero, the header image is hidden with GONE rather than left empty, so it
        // takes no space; the header text below is handled the same way.
        if (imageInHeader != 0) {
            mHeaderImage.setVisibility(View.VISIBLE);
            mHeaderImage.setImageResource(imageInHeader);
        } else {
            mHeaderImage.setVisibility(View.GONE);
        }
        if (textHeader != 0) {
            mHeaderText.setVisibility(View.VISIBLE);
            mHeaderText.setText(getString(textHeader));
        } else {
            mHeaderText.setVisibility(View.GONE);
        }
        // textFooter is read with no zero check, so every slide needs a footer string id.
        mSecondaryText.setText(getString(textFooter));
    }
}
