/*
 * Connects HomeFragment's clickable views to its handlers and fills its four drawable fields,
 * searching the given source through a ButterKnife finder. bind looks up each view by id, wraps a
 * call to the target in a DebouncingOnClickListener, and only after all ten listeners are set
 * reads the drawables from the source's resources. The eight expert-type views all reach
 * expertDialog with the clicked view, so the target tells them apart by id. The cover and
 * call-panel views reach blackCover, and unbind releases nothing.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.smart24.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, because only the listener needs to stay attached to
    // each view.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the source, and
    // the quoted method name goes into that error text.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_chat, "method 'expertDialog'");
    // The debouncing listener ignores a click that arrives before the previous click has been
    // released on the main thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_chat, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_sip, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_sip, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_call, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_call, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_stream, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_stream, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    // Both views here call blackCover, which takes no view argument, so the clicked view is
    // dropped.
    view = finder.findRequiredView(source, R.id.black_cover, "method 'blackCover'");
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
    // The drawables are read from the source's own context, so they resolve for its current
    // configuration and theme.
    Resources res = finder.getContext(source).getResources();
    target.mWithoutSound = res.getDrawable(R.drawable.ic_without_sound_stream);
    target.mWithoutSoundChecked = res.getDrawable(R.drawable.ic_without_sound_stream_checked);
    target.mDynamicDrawable = res.getDrawable(R.drawable.ic_dynamic_stream);
    target.mDynamicCheckedDrawable = res.getDrawable(R.drawable.ic_dynamic_stream_checked);
  }

  /**
   * Nothing is released here, so the listeners stay on the views and the drawable fields keep
   * their values.
   */
  @Override
  public void unbind(T target) {
  }
}
