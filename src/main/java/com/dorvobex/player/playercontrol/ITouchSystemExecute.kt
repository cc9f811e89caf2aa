/*
 * Implementers apply new brightness and volume values given as Floats, and report the current
 * state of each as AdjustInfo.
 */
package com.dorvobex.player.playercontrol

interface ITouchSystemExecute {
    // 改变系统亮度
    fun changeBrightnessImpl(newBrightness: Float)

    // 改变系统音量
    fun changeSystemVolumeImpl(newVolume: Float)

    // 返回系统亮度的信息
    fun getBrightnessInfo(): AdjustInfo

    // 返回系统音量的信息
    fun getVolumeInfo(): AdjustInfo
}
