/*
 * Checks UsageProvider over both fetchers, using a scripted ISdkApi. A total is the sum of every
 * number in every map of the usage data. A result is cached for the minimum fetch interval, so
 * repeated calls within it do not reach the API. A failure goes to the callback but is not cached,
 * so the next call fetches again.
 */
package com.talnevex.sdk.usage

import com.talnevex.sdk.api.ISdkApi
import com.talnevex.sdk.model.UsageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UsageProviderTest {

    /** The usage endpoint as the SDK's caller hands it in: answers in turn and counts the calls. */
    private class ScriptedApi(answers: List<Result<UsageData>>) : ISdkApi {
        /**
         * Answers are used up in order, and a call after the last one throws
         * NoSuchElementException. Each test's script must therefore hold exactly as many answers
         * as the calls it expects.
         */
        private val queue = ArrayDeque(answers)
        /**
         * Records each call's arguments: one entry means the node fetcher ran, three mean the user
         * fetcher ran.
         */
        val calls = mutableListOf<List<String>>()
        override fun fetchNodeUsage(nodeId: String): Result<UsageData> {
            calls += listOf(nodeId)
            return queue.removeFirst()
        }
        override fun fetchUserUsage(userId: String, productId: String, distId: String): Result<UsageData> {
            calls += listOf(userId, productId, distId)
            return queue.removeFirst()
        }
    }

    /**
     * Sums to 3 + 4 + 5 = 12 across both maps, so values with the same key in different maps all
     * count.
     */
    private val usage = UsageData(listOf(mapOf("iptv" to 3L, "radio" to 4L), mapOf("iptv" to 5L)))

    private fun scope() = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @Test
    fun fetchesOncePerIntervalAndSumsEveryValue() {
        val api = ScriptedApi(listOf(Result.success(usage), Result.success(UsageData(emptyList()))))
        val provider = UsageProvider(NodeUsageFetcher(api, "node-9"), scope())
        val totals = mutableListOf<Result<Long>>()

        provider.getTotalUsage { totals += it }
        provider.getTotalUsage { totals += it }
        // The second call falls inside the interval and is answered from the cache, with the same
        // 12 and no second API call.
        assertEquals(listOf(Result.success(12L), Result.success(12L)), totals)
        assertEquals(listOf(listOf("node-9")), api.calls)

        // An interval of 0 makes the cached total stale at once, so the next call takes the empty
        // answer, which sums to 0.
        provider.updateMinFetchInterval(0)
        provider.getTotalUsage { totals += it }
        assertEquals(Result.success(0L), totals.last())
        assertEquals(2, api.calls.size)
    }

    @Test
    fun aFailedFetchIsPassedOnAndTheNextCallFetchesAgain() {
        val api = ScriptedApi(listOf(Result.failure(IllegalStateException("401")), Result.success(usage)))
        val provider = UsageProvider(UserUsageFetcher(api, "user-1", "iptv", "store-7"), scope())
        val totals = mutableListOf<Result<Long>>()

        provider.getTotalUsage { totals += it }
        // The API's exception reaches the callback as the Result's failure, unchanged in type.
        assertTrue(totals.single().exceptionOrNull() is IllegalStateException)

        provider.getTotalUsage { totals += it }
        assertEquals(Result.success(12L), totals.last())
        // The failure was not cached: the second call went to the API again with the same user,
        // product and dist arguments.
        assertEquals(listOf(listOf("user-1", "iptv", "store-7"), listOf("user-1", "iptv", "store-7")), api.calls)
    }
}
