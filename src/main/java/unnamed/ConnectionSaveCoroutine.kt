/*
 * Persists a connection and returns its uid: an update when a prior record exists, otherwise an
 * insert as main profile.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import kotlin.jvm.internal.Ref

/**
 * Saves the connection: updates [PlaylistViewModel.actions] for an existing [existing] record,
 * or inserts a new main profile. Returns the saved uid.
 */
suspend fun PlaylistViewModel.connectionSaveCoroutine(
    existing: ConnectionInfoModel?,
    connection: ConnectionInfoModel,
    name: String,
    url: Ref.ObjectRef<String>,
    user: String,
): Long {
    var r = 0L
    if (existing != null) {
        actions.update(connection)
        // The uid is taken from connection, not from existing.
        r = connection.uid
    } else {
        connection.setIs_main_profile(true)
        actions.insert(connection)
        // After inserting, the new uid is read back by name, url and user.
        r = actions.findUid(name, url.element, user)
    }
    return r
}
