/*
 * Connects the fragment's click handlers and icon drawables to its inflated view. bind looks up
 * nine expert-menu views that all call expertDialog with the clicked view, and three cover and
 * layout views that call the empty blackCover. It then loads four stream icons into the fragment's
 * drawable fields. Every lookup is required, so the layout must contain all twelve ids.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.smart24.R;

/**
 * Typed on the fragment or a subclass, so bind can write its package-private drawable fields and
 * call its handlers directly.
 */
public class ClientServiceFragment$$ViewBinder<T extends ClientServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // bound method in that error.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_chat, "method 'expertDialog'");
    // ButterKnife's debouncing listener drops further clicks until it re-enables itself on the
    // main thread, so a quick repeat tap is ignored.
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
    // The back arrow shares the handler, but expertDialog has no case for its id, so a tap on it
    // only closes the menu.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_back, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    // Setting a listener makes these three views clickable, so taps on them are consumed there
    // even though blackCover does nothing.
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
    view = finder.findRequiredView(source, R.id.dialog_expert_type_layout, "method 'blackCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackCover();
      }
    });
    // Drawables are loaded from the context of source after the listeners are set, so a missing
    // view above fails before any field is written.
    Resources res = finder.getContext(source).getResources();
    target.mWithoutSound = res.getDrawable(R.drawable.ic_without_sound_stream);
    target.mWithoutSoundChecked = res.getDrawable(R.drawable.ic_without_sound_stream_checked);
    target.mDynamicDrawable = res.getDrawable(R.drawable.ic_dynamic_stream);
    target.mDynamicCheckedDrawable = res.getDrawable(R.drawable.ic_dynamic_stream_checked);
  }

  /**
   * Nothing is released here: the listeners stay on the views and the drawable fields keep their
   * values.
   */
  @Override
  public void unbind(T target) {
  }
}
