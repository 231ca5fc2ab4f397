/*
 * Wires the eight expert-type views in the layout, an icon and a text label for each of chat, SIP,
 * call and stream, so that a click on any of them calls ExpertFragment.click with the clicked
 * view. Each lookup goes through findRequiredView, which fails during bind if the id is missing
 * from the source and names "method 'click'" in its message. The listeners are debouncing ones, so
 * a second click arriving in quick succession is ignored rather than triggering another call.
 */
package com.velnebex.smart24.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.smart24.R;

public class ExpertFragment$$ViewBinder<T extends ExpertFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup; each listener captures target rather than view,
    // so reassigning view does not change listeners already set.
    View view;
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_chat, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, which lets click tell the eight sources
        // apart by id.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_chat, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_sip, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_sip, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_call, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_call, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_stream, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_expert_type_textView_stream, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * bind stores nothing on target, so there is nothing to clear here; the listeners stay attached
   * to their views.
   */
  @Override
  public void unbind(T target) {
  }
}
