/*
 * Stand-in (cloud account SDK): the request body for adding a device to a cloud account.
 */
package com.quavetia.networking.retrofit

data class UserLoginRequestModel(
    val email: String?,
    val password: String?,
    val deviceKey: String?,
    val deviceName: String?,
    val deviceCategory: String?,
    val token: String?,
    val deviceType: String?,
)
