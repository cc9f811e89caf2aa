/*
 * Serves usage data to callbacks from a coroutine, fetching through the injected fetcher at most
 * once per interval while the last fetch succeeded. getUsage launches on the given scope. Under
 * one lock it either returns the cached data or calls fetchAndCacheUsage, which records the fetch
 * time and a success flag. getTotalUsage builds on getUsage by summing every value in the result.
 * The cache, timestamp, success flag and interval are all read and written under the same lock, so
 * concurrent callers see one fetch at a time.
 */
package com.talnevex.sdk.usage

import com.talnevex.sdk.model.UsageData
import com.talnevex.sdk.utils.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles usage data with caching and rate limiting.
 * 
 * Thread-safe implementation with proper synchronization.
 * Supports different fetcher strategies via [IUsageFetcher].
 *
 * @param fetcher Strategy for fetching usage data
 * @param coScope Coroutine scope for asynchronous operations
 * @param minFetchIntervalMs Minimum time between API calls (ms). Default: 15 minutes
 */
class UsageProvider(
    private val fetcher: IUsageFetcher,
    private val coScope: CoroutineScope,
    minFetchIntervalMs: Long = DEFAULT_MIN_FETCH_INTERVAL_MS
) {
    companion object {
        private const val TAG = "UsageProvider"
        
        /** Default minimum interval between API fetches (Fifteen min). */
        private const val DEFAULT_MIN_FETCH_INTERVAL_MS = 15 * 60 * 1000L
    }

    // Cache state with proper volatile semantics
    @Volatile
    private var cachedUsageData: UsageData? = null
    
    /**
     * A failed fetch clears this flag, which forces the next getUsage to fetch again even if the
     * interval has not passed; the cached data is left as it was.
     */
    @Volatile
    private var lastFetchSuccessful: Boolean = false
    
    /**
     * Set on both success and failure. It is zero until the first fetch, so the first computed age
     * is the whole current time in milliseconds.
     */
    @Volatile
    private var lastFetchTimestamp: Long = 0
    
    /**
     * Receives exceptions that escape the launched block; if the fetcher throws rather than
     * returning a failure, the caller's callback is never invoked.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        Logger.e(TAG, "Caught exception in $TAG: $throwable")
    }
    
    /**
     * Read in shouldUseCachedData and replaced by updateMinFetchInterval under the same lock, so a
     * change applies from the next getUsage.
     */
    @Volatile
    private var minFetchIntervalMs: Long = minFetchIntervalMs

    // Lock for thread-safe cache access
    private val lock = Any()

    /**
     * Asynchronously get total usage summed over all usage entries.
     * Calls [getUsage] and adds up the values of every entry.
     *
     * @param callback Callback with [Result] containing total usage, or exception on failure
     */
    fun getTotalUsage(callback: (Result<Long>) -> Unit) {
        getUsage{ usageDataResult ->
            if (usageDataResult.isSuccess) {
                // Each entry's values are summed, then the per-entry sums are added; for example,
                // entries holding 3 and 4, and 5, give 12.
                val usage = usageDataResult.getOrThrow().entries.sumOf { products ->
                    products.values.sum()
                }
                callback(Result.success(usage))
            } else {
                // Passes on the fetch's exception, which is non-null here because the result is a
                // failure.
                callback(Result.failure(usageDataResult.exceptionOrNull()!!))
            }
        }
    }

    /**
     * Asynchronously get usage data.
     * Uses cache if within rate limit window and last fetch was successful.
     * Otherwise fetches fresh data asynchronously.
     *
     * Thread-safe with proper synchronization.
     *
     * @param block Callback with [Result] containing usage data on success, or exception on failure
     */
    fun getUsage(block: (Result<UsageData>) -> Unit) {
        coScope.launch(handler) {
            // The whole check-and-fetch runs under the lock. Callers arriving during a fetch wait,
            // and if that fetch succeeded they get the fresh cache rather than fetching again.
            val usageData: Result<UsageData> = synchronized(lock) {
                val currentTime = System.currentTimeMillis()
                val timeSinceLastFetch = currentTime - lastFetchTimestamp
                
                // Check if we can use cached result
                if (shouldUseCachedData(timeSinceLastFetch)) {
                    Logger.d(TAG, "Returning cached usage data (age: ${timeSinceLastFetch}ms)")
                    // Non-null because shouldUseCachedData has just checked it under the same
                    // lock.
                    return@synchronized Result.success(cachedUsageData!!)
                }
                
                // Fetch new usage data
                Logger.d(TAG, "Fetching fresh usage data (last fetch: ${timeSinceLastFetch}ms ago, was successful: $lastFetchSuccessful)")
                fetchAndCacheUsage(currentTime)
            }
            // The callback runs outside the lock, so a slow callback does not hold up other
            // callers.
            block(usageData)
        }
    }
    
    /**
     * Determines if cached data should be used based on age and success status.
     * Must be called within synchronized block.
     *
     * @param timeSinceLastFetch Time elapsed since last fetch in milliseconds
     * @return true if cached data should be used, false if fresh fetch is needed
     */
    private fun shouldUseCachedData(timeSinceLastFetch: Long): Boolean {
        // The comparison is strict: with the default 900000 ms, data fetched 600000 ms ago is
        // reused, but at 900000 ms a new fetch is made.
        return cachedUsageData != null && 
               lastFetchSuccessful && 
               timeSinceLastFetch < minFetchIntervalMs
    }
    
    /**
     * Fetches fresh usage data and updates cache.
     * Must be called within synchronized block.
     *
     * @param currentTime Current timestamp in milliseconds
     * @return Result containing fetched usage data
     */
    private fun fetchAndCacheUsage(currentTime: Long): Result<UsageData> {
        val fetchResult = fetcher.fetchUsage()
        
        // The Result is returned unchanged either way; fold is used only for its cache updates.
        fetchResult.fold(
            onSuccess = { usageData ->
                // Update cache on success
                cachedUsageData = usageData
                lastFetchTimestamp = currentTime
                lastFetchSuccessful = true
                Logger.d(TAG, "Successfully fetched and cached usage data")
            },
            onFailure = { error ->
                // Update timestamp but mark as failed
                // Keep existing cached data
                lastFetchTimestamp = currentTime
                lastFetchSuccessful = false
                Logger.e(TAG, "Failed to fetch usage data: ${error.message}", error)
            }
        )
        
        return fetchResult
    }

    /**
     * Update the minimum fetch interval between API calls (in ms).
     * Thread-safe.
     * 
     * @param minFetchIntervalMs Minimum interval in milliseconds
     */
    fun updateMinFetchInterval(minFetchIntervalMs: Long) {
        synchronized(lock) {
            this.minFetchIntervalMs = minFetchIntervalMs
            Logger.d(TAG, "Updated min fetch interval to ${minFetchIntervalMs}ms")
        }
    }
}
