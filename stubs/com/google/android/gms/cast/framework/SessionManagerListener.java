/*
 * Stand-in for Google Cast's session listener type (not served here); nothing implements it.
 */
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T> {
}
