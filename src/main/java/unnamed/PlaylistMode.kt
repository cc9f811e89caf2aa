/*
 * What a tap on a saved playlist does on the playlist screen.
 */
package unnamed

enum class PlaylistMode { SWITCH, EDIT, DELETE, SEND_TO_CLOUD }
