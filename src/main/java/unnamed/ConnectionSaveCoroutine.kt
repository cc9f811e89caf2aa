/*
 * Persists a connection and returns its uid: an update when a prior record exists, otherwise an
 * insert as main profile.
 */
package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

/**
 * Saves the connection: updates [PlaylistViewModel.database] for an existing [existing] record,
 * or inserts a new main profile. Returns the saved uid.
 */
suspend fun PlaylistViewModel.connectionSaveCoroutine(
    existing: ConnectionInfoModel?,
    connection: ConnectionInfoModel,
    name: String,
    url: String,
    user: String,
): Long {
    var r = 0L
    if (existing != null) {
        database.updateConnection(connection)
        // The uid is taken from connection, not from existing.
        r = connection.uid
    } else {
        connection.setIs_main_profile(true)
        database.insertConnection(connection)
        // After inserting, the new uid is read back by name, url and user.
        r = database.connectionInfoDao().getUidByNameUrlUser(name, url, user)
    }
    return r
}
