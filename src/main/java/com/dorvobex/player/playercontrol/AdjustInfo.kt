/*
 * A range and the current level within it, for a brightness or volume swipe.
 */
package com.dorvobex.player.playercontrol

class AdjustInfo(val min: Float, val max: Float, val current: Float)
