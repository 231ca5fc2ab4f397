/*
 * Callbacks for an API operation identified by operationId: finished, failed with an exception and
 * optional data, or completed with values.
 */
package com.velnebex.smart24.interfaces;

import com.velnebex.smart24.exception.ApiRequestException;

public interface ApiRequestEvents {
    void requestFinished(int operationId);

    void requestFinishedWithException(int operationId, ApiRequestException ex);

    void requestFinishedWithException(int operationId, ApiRequestException ex, Object dataHolder);

    void requestCompleted(int operationId, Object... successFlag);
}
