package com.talnevex.sdk.usage

import com.talnevex.sdk.model.UsageData

/**
 * Interface for fetching usage data from API.
 */
interface IUsageFetcher {
    /**
     * Fetches usage data from the API.
     *
     * @return [Result] containing [UsageData] on success, or exception on failure
     */
    fun fetchUsage(): Result<UsageData>
}
