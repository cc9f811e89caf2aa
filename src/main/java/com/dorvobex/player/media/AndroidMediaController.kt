/*
 * The controller bar that PurpleVideoView shows over the video: the platform's MediaController.
 */
package com.dorvobex.player.media

import android.content.Context
import android.widget.MediaController

class AndroidMediaController(context: Context, useFastForward: Boolean) :
    MediaController(context, useFastForward)
