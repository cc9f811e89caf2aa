package unnamed

import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel

/**
 * Looks up the connection record for [uid] via [PlaylistViewModel.actions].
 */
suspend fun PlaylistViewModel.connectionLookupCoroutine(
    uid: Long,
): ConnectionInfoModel = actions.findByUid(uid)
