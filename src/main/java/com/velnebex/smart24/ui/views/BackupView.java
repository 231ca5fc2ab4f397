/*
 * Renders one backup-period option as its period text and a check image shown only for the
 * selected option; a tap on the row goes to the inherited listener with this row's position.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.model.PeriodBackup;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_backup)
public class BackupView extends BaseItemView<PeriodBackup> {

    @ViewById(R.id.view_backup_name_view)
    TextView mNameText;
    @ViewById(R.id.view_backup_selected_image)
    ImageView mSelectedImage;

    @Click(R.id.view_backup_layout)
    void onClickLayout(View view){
        mClickListener.onClickListener(view,mPosition);
    }

    public BackupView(Context context) {
        super(context);
    }

    @Override
    public void setData(PeriodBackup data) {
        if(data!=null){
            mNameText.setText(data.getPeriod());
            // INVISIBLE rather than GONE keeps the image's space, so the text does not shift when
            // selection changes.
            mSelectedImage.setVisibility(data.isSelected()? View.VISIBLE:View.INVISIBLE);
        }
    }
}
