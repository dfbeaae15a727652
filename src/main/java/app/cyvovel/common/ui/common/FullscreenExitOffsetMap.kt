/*
 * Maps the full width to an equal exit offset.
 */
package app.cyvovel.common.ui.common

/**
 * 遮罩退出行为位移映射
 */
object FullscreenExitOffsetMap: (Int) -> Int {

    /**
     * Identity mapping: 360 gives 360.
     */
    override fun invoke(fullWidth: Int): Int = fullWidth

}
