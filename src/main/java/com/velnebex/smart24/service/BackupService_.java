/*
 * Generated companion of BackupService: intent(context) returns an IntentBuilder_ whose intents
 * start this subclass rather than BackupService itself.
 */
package com.velnebex.smart24.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BackupService_ extends BackupService {
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {
    public IntentBuilder_(Context context) {
      super(context, BackupService_.class);
    }
  }
}
