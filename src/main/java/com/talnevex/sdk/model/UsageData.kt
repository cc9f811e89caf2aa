/*
 * Usage counters in bytes: one entry per node or user record, each mapping a product to its bytes.
 */
package com.talnevex.sdk.model

data class UsageData(val entries: List<Map<String, Long>>)
