/*
 * Fetches usage for a user by forwarding the user, product and dist ids fixed at construction to
 * the API's user-usage call, returning its Result as is.
 */
package com.talnevex.sdk.usage

import com.talnevex.sdk.api.ISdkApi
import com.talnevex.sdk.model.UsageData

/**
 * Implementation for fetching user usage data.
 */
class UserUsageFetcher(
    private val api: ISdkApi,
    private val userId: String,
    private val productId: String,
    private val distId: String
) : IUsageFetcher {
    
    override fun fetchUsage(): Result<UsageData> {
        return api.fetchUserUsage(userId, productId, distId)
    }
}
