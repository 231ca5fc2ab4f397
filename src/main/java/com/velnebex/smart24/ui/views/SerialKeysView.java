/*
 * Shows a serial key with its expiry date and lets the user copy the key. setData keeps the key
 * object and fills in the texts. Tapping the copy icon puts the stored key on the system clipboard
 * and shows a toast, so setData must have run before the icon is tapped.
 */
package com.velnebex.smart24.ui.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.api.SerialKeys;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_serial_key)
public class SerialKeysView extends LinearLayout {
    @ViewById(R.id.view_serial_keys_key)
    TextView mKeyTextView;

    @ViewById(R.id.view_serial_keys_expire_date)
    TextView mExpireDateTextView;

    /**
     * Set only by setData and read by onClickCopy; it stays null until a non-null key is bound.
     */
    private SerialKeys mSerialKeys;

    public SerialKeysView(Context context) {
        super(context);
    }

    @Click({R.id.view_serial_keys_copy_image})
    void onClickCopy() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "serial-key" is the clip's label; the clip itself carries the key as plain text.
        ClipData clip = ClipData.newPlainText("serial-key", mSerialKeys.getKey());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getResources().getString(R.string.text_copy_to_buffer), Toast.LENGTH_LONG).show();
    }

    public void setData(SerialKeys data) {
        if (data != null) {
            mSerialKeys = data;
            mKeyTextView.setText(data.getKey());

            // An expiry of 0 skips this step and leaves the expiry text as it was.
            if (data.getExpireDate() != 0L) {
                // The expiry is read as seconds and multiplied by 1000L into long milliseconds for
                // Date; for example 1,700,000,000 becomes 1,700,000,000,000.
                mExpireDateTextView.setText(getContext().getString(R.string.service_is_valid_until,
                        Constants.FULL_DATE_FORMAT.format(new Date(data.getExpireDate() * 1000L))));
            }
        }
    }
}
