/*
 * What the configuration server says about an app code.
 */
package unnamed

enum class LoginResult2 { Valid, Inactive, Unknown }
