/*
 * An empty public class that declares no fields and no methods.
 */
package com.velnebex.smart24.model.backup;

public class UserCanceled {
}
