/*
 * Fetches usage for one node by passing the node id given at construction to the API's node-usage
 * call and returning its Result unchanged.
 */
package com.talnevex.sdk.usage

import com.talnevex.sdk.api.ISdkApi
import com.talnevex.sdk.model.UsageData

/**
 * Implementation for fetching node usage data.
 */
class NodeUsageFetcher(
    private val api: ISdkApi,
    private val nodeId: String
) : IUsageFetcher {
    
    override fun fetchUsage(): Result<UsageData> {
        return api.fetchNodeUsage(nodeId)
    }
}
