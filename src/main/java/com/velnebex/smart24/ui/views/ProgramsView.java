/*
 * Shows a program as a list row with its name, version, icon and selection checkbox. It can also
 * show a header with the category name and an optional "select all" label. Taps on the foreground
 * layout, on that label and on the checkbox all go to the shared click listener with this row's
 * position, so the owner tells them apart by the view passed. The annotated fields and click
 * methods are wired up by the ProgramsView_ subclass.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.model.Program;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_program)
public class ProgramsView extends BaseItemView<Program> {
    @ViewById(R.id.view_program_name_text)
    TextView mNameText;

    @ViewById(R.id.view_program_header_layout)
    RelativeLayout mHeaderLayout;

    @ViewById(R.id.view_program_version_text)
    TextView mVersionText;

    @ViewById(R.id.view_program_selected_image)
    CheckBox mSelectedCheckbox;

    @ViewById(R.id.view_program_select_all_text)
    TextView mSelectAllText;

    @ViewById(R.id.view_program_icon_image)
    ImageView mIconImage;

    @ViewById(R.id.view_program_category_name_text)
    TextView mCategoryText;

    private Program mProgram;

    public ProgramsView(Context context) {
        super(context);
    }

    @Click({R.id.view_program_foreground_layout})
    void onClickLayout(View view) {
        mClickListener.onClickListener(view, mPosition);
    }

    @Click({R.id.view_program_select_all_text})
    void onClickAll(View view) {
        mClickListener.onClickListener(view, mPosition);
    }

    @Override
    public void setData(Program data) {
        if (data != null) {
            mProgram = data;

            // Calls isEmpty on the category, so getInitialCategory must not return null. A
            // non-empty value shows the header with that name.
            if (!data.getInitialCategory().isEmpty()) {
                mHeaderLayout.setVisibility(View.VISIBLE);
                // The select-all label also depends on isInitial, so a header can appear without
                // it.
                mSelectAllText.setVisibility(data.isInitial() ? View.VISIBLE : View.GONE);
                mCategoryText.setText(data.getInitialCategory());
            } else {
                // Rows are reused, so the header has to be hidden explicitly whenever the category
                // is empty.
                mHeaderLayout.setVisibility(GONE);
            }
            mNameText.setText(data.getName());
            // An empty version clears the text rather than showing a bare "Version "; for example
            // "2.1" is shown as "Version 2.1".
            mVersionText.setText(!data.getVersion().isEmpty() ? "Version "
                    + data.getVersion() : null);

            mSelectedCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Log.e("taggg", "setOnCheckedChangeListener " + mSelectedCheckbox.isChecked());
            });
            // The check-change listener is replaced before setChecked, so the state change caused
            // by rebinding reaches only the new listener.
            mSelectedCheckbox.setChecked(data.isSelected());

            // Picasso loads the icon asynchronously into the image view.
            Picasso.with(getContext()).load(data.getIcon()).into(mIconImage);
            // The owner learns of a checkbox tap through this click callback, not through the
            // check-change listener.
            mSelectedCheckbox.setOnClickListener(v -> mClickListener.onClickListener(mSelectedCheckbox, mPosition));
        }
    }
}
