/*
 * Stand-in for Google Cast's CastContext type (not served here); nothing creates one.
 */
package com.google.android.gms.cast.framework;

public class CastContext {
}
