/*
 * Maps the full height to an equal enter offset.
 */
package app.cyvovel.common.ui.common

/**
 * 遮罩进入行为位移映射
 */
object FullscreenEnterOffsetMap: (Int) -> Int {

    /**
     * Identity mapping: 600 gives 600.
     */
    override fun invoke(fullHeight: Int): Int = fullHeight

}
