/*
 * Client of the SDK's usage endpoints. The calls block until the answer is in, since the usage
 * fetchers call them under a lock.
 */
package com.talnevex.sdk.api

import com.talnevex.sdk.model.UsageData

interface ISdkApi {
    fun fetchNodeUsage(nodeId: String): Result<UsageData>
    fun fetchUserUsage(userId: String, productId: String, distId: String): Result<UsageData>
}
