/*
 * Subclass that fills in the scheduler's PrefManager and Context from a given Context.
 * getInstance_ builds a new instance on every call, and rebind switches an existing one to another
 * Context.
 */
package com.velnebex.smart24.manager;

import android.content.Context;

public final class BackupScheduleManager_
        extends BackupScheduleManager {

  private Context context_;

  private BackupScheduleManager_(Context context) {
    context_ = context;
    init_();
  }

  public static BackupScheduleManager_ getInstance_(Context context) {
    return new BackupScheduleManager_(context);
  }

  private void init_() {
    // Both injected fields are set here, so the parent's methods need init_ to have run.
    mPrefManager = PrefManager_.getInstance_(context_);
    mContext = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
