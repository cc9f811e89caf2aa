/*
 * Stand-in for Google Cast's MediaInfo type (not served here); nothing creates one.
 */
package com.google.android.gms.cast;

public class MediaInfo {
}
