/*
 * A view that is given its position and a click listener taking view and position.
 */
package com.velnebex.smart24.interfaces;

public interface ItemClickView {

    void setPosition(int position);
    void setClickListener(OnClickViewListener itemClickListener);

}
