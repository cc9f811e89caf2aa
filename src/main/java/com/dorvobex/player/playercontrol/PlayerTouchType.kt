/*
 * Names which touch adjustment is active: none, progress, light or volume.
 */
package com.dorvobex.player.playercontrol

enum class PlayerTouchType {
    NONE, TOUCH_PROGRESS, TOUCH_LIGHT, TOUCH_VOLUME
}
