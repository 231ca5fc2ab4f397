/*
 * Connects a ChatFragment to its inflated layout: the black cover and the SIP panel each get a
 * debounced click listener that calls blackCover, and six drawable fields are filled from
 * resources. unbind clears nothing, so the fragment keeps these drawables after unbinding.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.smart24.R;

public class ChatFragment$$ViewBinder<T extends com.velnebex.smart24.ui.fragment.ChatFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required; if either is missing from the layout, findRequiredView fails, and
    // its error names the bound method given in this description.
    view = finder.findRequiredView(source, R.id.black_cover, "method 'blackCover'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so blackCover runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackCover();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_sip_layout, "method 'blackCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackCover();
      }
    });
    // Resources come from the context of the bound source, so the drawables match the fragment's
    // current configuration.
    Resources res = finder.getContext(source).getResources();
    target.mWithoutSound = res.getDrawable(R.drawable.ic_without_sound_stream);
    target.mWithoutSoundChecked = res.getDrawable(R.drawable.ic_without_sound_stream_checked);
    target.mDynamicDrawable = res.getDrawable(R.drawable.ic_dynamic_stream);
    target.mDynamicCheckedDrawable = res.getDrawable(R.drawable.ic_dynamic_stream_checked);
    target.mGreenPhoneDrawable = res.getDrawable(R.drawable.ic_phone_green_small);
    target.mRedPhoneDrawable = res.getDrawable(R.drawable.ic_cancel_call_mini_stream);
  }

  @Override
  public void unbind(T target) {
  }
}
