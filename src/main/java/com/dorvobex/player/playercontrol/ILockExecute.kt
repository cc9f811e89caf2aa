/*
 * Receives a single lock flag through its one method, executeLock.
 */
package com.dorvobex.player.playercontrol

interface ILockExecute {
    fun executeLock(lock: Boolean)
}
