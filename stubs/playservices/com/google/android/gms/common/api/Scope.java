// Stand-in for Play services' Scope: an OAuth scope a GoogleApiClient asks for; the stand-in grants every scope.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
