/*
 * Wires a NewsDetailedFragment to its views. bind looks up each required view in the source by id
 * and attaches a debouncing click listener that forwards to the fragment. The nine expert-type
 * views route to expertDialog with the tapped view, while the black cover and two layouts route to
 * blackCover. bind then fills four drawable fields from the context's resources. unbind releases
 * nothing, so the listeners stay attached to the views.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.smart24.R;

/**
 * The type bound lets one binder serve the fragment or any subclass, since it only touches members
 * that NewsDetailedFragment declares.
 */
public class NewsDetailedFragment$$ViewBinder<T extends NewsDetailedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the method name, when the id is absent from the source, so
    // every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_chat, "method 'expertDialog'");
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed on because expertDialog tells the chat, sip, call, stream and back
        // entries apart by its id.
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
    // The back image is bound like the others but matches no case in expertDialog's switch, so a
    // tap on it only closes the dialog.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_back, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    // Setting a listener makes these views clickable, so taps on the cover and the two layouts are
    // consumed here and do not reach views behind them.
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

    // The drawables are read from the context the finder derives from the source; they are the
    // idle and checked icons that the mute and speaker toggles swap between.
    Resources res = finder.getContext(source).getResources();
    target.mWithoutSound = res.getDrawable(R.drawable.ic_without_sound_stream);
    target.mWithoutSoundChecked = res.getDrawable(R.drawable.ic_without_sound_stream_checked);
    target.mDynamicDrawable = res.getDrawable(R.drawable.ic_dynamic_stream);
    target.mDynamicCheckedDrawable = res.getDrawable(R.drawable.ic_dynamic_stream_checked);
  }

  /**
   * Nothing is cleared, so the fields and listeners set in bind outlive it.
   */
  @Override
  public void unbind(T target) {
  }
}
