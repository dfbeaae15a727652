package app.cyvovel.common.ui.common

/**
 * 全屏覆盖层内容交互操作
 */
class FullscreenContentDismissAction (
    private val onDismiss: (() -> Unit)? = null
): () -> Unit {
    /**
     * 调用方法
     *
     * 1. 提供给前端调用关闭方法
     * 2. 存在 onDismiss 回调时执行该回调
     */
    override operator fun invoke() {
        // A null onDismiss makes each invocation a no-op.
        onDismiss?.invoke()
    }
}
