/*
 * Renders one list row for a Service in one of two forms. When the service carries a program, the
 * row shows the program name, an arrow and one SerialKeysView per serial key. Otherwise it shows
 * the service name, an expiry line and an arrow only when the service lists programs. Each branch
 * sets the visibility of the description and keys widgets itself, so a view switched from one form
 * to the other shows none of the other form's widgets. Taps on the foreground layout go to the
 * inherited listener with this row's position.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.SerialKeys;
import com.velnebex.smart24.model.api.Service;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_active_service)
public class ActiveServiceView extends BaseItemView<Service> {
    @ViewById(R.id.view_active_service_name)
    TextView mNameServiceTextView;
    @ViewById(R.id.view_active_service_description)
    TextView mDescriptionServiceTextView;
    @ViewById(R.id.view_active_service_serial_keys)
    LinearLayout mKeysLayout;
    @ViewById(R.id.view_active_service_arrow_right)
    ImageView mArrowRightImage;

    public ActiveServiceView(Context context) {
        super(context);
    }

    @Click(R.id.view_active_service_foreground_layout)
    void onClickForeground(View view) {
        // Reports the tapped view and this row's position; the listener must be set before any
        // tap, as it is called here without a null check.
        mClickListener.onClickListener(view, mPosition);
    }

    @Override
    public void setData(Service data) {
        // A null service changes nothing, so the row keeps whatever it showed from its last bind.
        if (data != null) {
            if (data.getProgramService() != null) {
                setProgramService(data);
            } else {
                setService(data);
            }
        }
    }

    public void setProgramService(Service service) {
        Program program = service.getProgramService();

        mNameServiceTextView.setText(program.getName());

        mArrowRightImage.setVisibility(View.VISIBLE);
        mKeysLayout.setVisibility(View.VISIBLE);
        mDescriptionServiceTextView.setVisibility(View.GONE);

        // Clears key views left from an earlier bind before adding new ones; without this a reused
        // row would pile up keys from every program it has shown.
        mKeysLayout.removeAllViews();
        if (program.getSerialKeys() != null) {
            // Adds one child per key in list order; a null key list leaves the layout empty after
            // the clear above.
            for (SerialKeys data : program.getSerialKeys()) {
                SerialKeysView keysView = SerialKeysView_.build(getContext());
                keysView.setData(data);
                mKeysLayout.addView(keysView);
            }
        }
    }

    public void setService(Service service) {
        mDescriptionServiceTextView.setVisibility(View.VISIBLE);
        mKeysLayout.setVisibility(View.GONE);
        mNameServiceTextView.setText(service.getName());

        // The arrow shows whenever the programs list is non-null, including when that list is
        // empty.
        mArrowRightImage.setVisibility(service.getPrograms() == null ? View.GONE : View.VISIBLE);

        // Expiry time is in seconds; for example, 1500000000 becomes 1500000000000 ms for Date. A
        // zero value leaves the description empty, also in a row reused from a dated service.
        if (service.getExpiredTime()!=0L) {
            mDescriptionServiceTextView.setText(getResources().getString(R.string.service_is_valid_until,
                    Constants.FULL_DATE_FORMAT.format(new Date(service.getExpiredTime() * 1000L))));
        } else {
            mDescriptionServiceTextView.setText("");
        }
    }
}
