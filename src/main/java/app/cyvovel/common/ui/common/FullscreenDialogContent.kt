package app.cyvovel.common.ui.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * 全屏对话框内容类
 *
 * 1. 特定对话框使用界面内容
 *
 * @property scope 父宽度布局作用域
 * @property contentBackground 前端元素背景颜色
 * @property boxContent 前端元素内容
 */
class FullscreenDialogContent (
    private val scope: BoxWithConstraintsScope,
    private val contentBackground: Color,
    private val boxContent: @Composable BoxWithConstraintsScope.() -> Unit
) {

    /**
     * 函数元素
     *
     * 1. 定义对话框动画内部元素的几何属性
     * 2. 插入前端传递的内容
     */
    @Composable
    fun content(animatedVisibilityScope: AnimatedVisibilityScope) {
        // 容器对齐方式
        val contentModifier = with(scope) { Modifier.align(Alignment.Center) }

        // 动画外部元素
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = scope.maxHeight / 4)
                .background(contentBackground)
                .then(contentModifier)
        ) {

            // 插入前端传递进入元素
            boxContent()

        }

    }

}
