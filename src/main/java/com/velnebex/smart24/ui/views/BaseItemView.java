package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnebex.smart24.interfaces.ItemClickView;
import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.interfaces.ViewModel;

/**
 * A list row: its `_` subclass inflates the row layout into it, and the adapter hands it its
 * position and click listener before binding the data.
 */
public abstract class BaseItemView<T> extends FrameLayout implements ItemClickView, ViewModel<T> {

    protected OnClickViewListener mClickListener;
    protected int mPosition;

    public BaseItemView(Context context) {
        super(context);
        // Rows are built in code, so they get the list's full width here rather than from XML.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void setClickListener(OnClickViewListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public abstract void setData(T data);
}
