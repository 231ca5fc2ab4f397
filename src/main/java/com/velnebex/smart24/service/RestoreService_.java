/*
 * Subclass of RestoreService whose two overrides only delegate to it, adding Otto's @Produce and
 * @Subscribe so that a bus registering this class gets the last RestoreState and delivers state
 * changes to it. intent returns a builder whose intents start RestoreService_.
 */
package com.velnebex.smart24.service;

import android.content.Context;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.model.backup.RestoreState;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RestoreService_ extends RestoreService {
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
   @Produce
  public RestoreState produceLastState() {
    return super.produceLastState();
  }

  @Override
   @Subscribe
  public void restoreStateChanged(RestoreState state) {
    super.restoreStateChanged(state);
  }

  public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {
    public IntentBuilder_(Context context) {
      // Targets this subclass rather than RestoreService, so the annotated overrides are the ones
      // that run.
      super(context, RestoreService_.class);
    }
  }
}
