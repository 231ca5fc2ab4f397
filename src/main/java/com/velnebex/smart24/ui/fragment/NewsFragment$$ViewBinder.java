/*
 * Wires the fragment's layout to the fragment at bind time. Nine views on the expert-type picker
 * route taps to expertDialog with the tapped view, so it can switch on the id. Three covering
 * views route taps to blackCover, which ignores them. Four call-control drawables are copied from
 * the context's resources into fragment fields, and these fields are read later when the icons are
 * toggled. Each listener is a ButterKnife debouncing listener, so a rapid second tap on any bound
 * view is dropped.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.smart24.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * bind looks up every view through the finder on source, so all twelve ids must exist in the
   * inflated layout before it runs.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the third argument only names the bound
    // method in that error message.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_chat, "method 'expertDialog'");
    // The image and text of each option share one handler, and the tapped view is passed through
    // so expertDialog can tell the options apart by id.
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
    // The back arrow also goes to expertDialog, where its id falls into the branch that does
    // nothing before the picker closes.
    view = finder.findRequiredView(source, R.id.dialog_expert_type_imageView_back, "method 'expertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expertDialog(p0);
      }
    });
    // blackCover takes no argument, so the tapped view is dropped; having a listener at all makes
    // these views consume taps.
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
    // These four assignments overwrite the fields marked @BindDrawable on the fragment;
    // onClickDynamic and onClickWithoutSound swap them in to show the toggle state.
    Resources res = finder.getContext(source).getResources();
    target.mWithoutSound = res.getDrawable(R.drawable.ic_without_sound_stream);
    target.mWithoutSoundChecked = res.getDrawable(R.drawable.ic_without_sound_stream_checked);
    target.mDynamicDrawable = res.getDrawable(R.drawable.ic_dynamic_stream);
    target.mDynamicCheckedDrawable = res.getDrawable(R.drawable.ic_dynamic_stream_checked);
  }

  /**
   * unbind clears nothing, so listeners and drawables stay on the fragment's views and fields
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
  }
}
