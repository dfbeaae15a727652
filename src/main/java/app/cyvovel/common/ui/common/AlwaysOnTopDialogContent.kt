/*
 * Draws a scrim layer with a sliding content panel, driven by the shared state flag that the
 * caller toggles. Each recomposition of content() reads state.value: when true, the scrim gets an
 * 8dp shadow if elevated is set, and the panel slides in from the right; when false, the shadow
 * drops to 0dp and the panel slides out. The scrim always fills the width, fills the whole area
 * only when fillWidth is set, and is tinted with background at 25% alpha when background is not
 * null. Clicking the scrim runs onClick if one is given and shows the given indication. The outer
 * BoxWithConstraints supplies the height limit that the panel uses.
 */
package app.cyvovel.common.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 顶层对话框内容类
 *
 * 1. 特定对话框使用界面内容
 *
 * @property elevated 是否突出
 * @property fillWidth 是否填满整个区域
 * @property background 遮罩背景元素
 * @property indication 遮罩交互指示器
 * @property onClick 点击事件
 * @property alignment 对齐方式
 * @property state 调用者（Dialog）的展示状态
 * @property contentBackground 前端元素背景颜色
 * @property boxContent 前端元素内容
 */
class AlwaysOnTopDialogContent (
    private val elevated: Boolean,
    private val fillWidth: Boolean,
    private val background: Color?,
    private val indication: Indication?,
    private val onClick: (() -> Unit)?,
    private val alignment: Alignment,
    private val state: MutableState<Boolean>,
    private val contentBackground: Color,
    private val boxContent: @Composable BoxWithConstraintsScope.() -> Unit,
) {

    /**
     * 函数元素
     *
     * 1. 定义对话框遮罩几何属性和点击行为
     * 2. 定义对话框受状态变量控制的动画以及内容
     */
    @Composable
    fun content() {
        // 基底外层元素
        val baseModifier = Modifier
            .shadow(if (state.value && elevated) 8.dp else 0.dp)
            .fillMaxWidth()
            .then(if (fillWidth) Modifier.fillMaxSize() else Modifier)
            .then(background?.let { Modifier.background(it.copy(alpha = 0.25f)) } ?: Modifier)

        // 可点击外层元素
        val clickableModifier = baseModifier.clickable (
            interactionSource = remember { MutableInteractionSource() },
            indication = indication,
            onClick = {
                // 点击事件调用
                onClick?.invoke()
            }
        )

        // 将元素放入自动拉伸容器内
        BoxWithConstraints(
            modifier = clickableModifier,
            contentAlignment = Alignment.Center
        ) {
            // 容器对齐方式
            val contentModifier = Modifier.align(alignment)

            // 设置基本动画
            AnimatedVisibility (
                visible = state.value,
                modifier = contentModifier,
                enter = slideInHorizontally(animationSpec = tween()) { it },
                exit = slideOutHorizontally(animationSpec = tween()) { it }
            ) {
                // The maxHeight here comes from the outer scrim's constraints, because this box's
                // own scope is not yet open at this point, so the panel height is capped at a
                // quarter of the scrim. For example, an 800dp scrim allows a panel of at most
                // 200dp, while a shorter boxContent keeps its own height.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = maxHeight / 4)
                        .background(contentBackground)
                        .align(Alignment.Center)
                ) {

                    // 插入前端传递进入元素
                    boxContent()

                }
            }
        }

    }

}
