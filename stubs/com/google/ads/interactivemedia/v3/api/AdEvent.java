/*
 * Stand-in for the IMA SDK's ad event type (not served here); no event is ever made.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
}
