/*
 * Looks up an enum constant by name, returning null for null or unknown names.
 */
package com.talnevex.sdk.utils

inline fun <reified T : Enum<T>> enumValueOfOrNull(name: String?): T? =
    if (name != null) { try { enumValueOf<T>(name) } catch (e :IllegalArgumentException) { null } } else null
