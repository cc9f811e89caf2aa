/*
 * Stand-in for Google Cast's CastSession type (not served here); nothing creates one.
 */
package com.google.android.gms.cast.framework;

public class CastSession {
}
