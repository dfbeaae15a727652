package app.cyvovel.common.ui.common

/**
 * 前端覆盖层遮罩交互操作
 *
 * @property onDismiss 关闭操作
 */
class AlwaysOnTopDismissAction (
    private val onDismiss: (() -> Unit)? = null
): () -> Unit {

    /**
     * 调用方法
     *
     * 1. 提供给前端调用关闭方法
     * 2. 存在 onDismiss 回调时执行该回调
     */
    override operator fun invoke() {
        // With onDismiss null, invoking this does nothing and throws nothing.
        onDismiss?.invoke()
    }

}
