/*
 * Scope annotation limiting a binding to one instance per service component.
 */
package com.velnebex.smart24.injection.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceScope {

}
