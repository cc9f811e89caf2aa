package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

/**
 * Looks up the connection record for [uid] via [PlaylistViewModel.database]; null when none.
 */
suspend fun PlaylistViewModel.connectionLookupCoroutine(
    uid: Long,
): ConnectionInfoModel? = database.connectionInfoDao().getConnectionById(uid)
