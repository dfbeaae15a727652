// Stand-in for the Mapbox Maps style expression: an operator with its arguments, written out as style JSON.
package com.mapbox.maps.extension.style.expressions.generated

class Expression private constructor(
    val operator: String?,
    val arguments: List<Expression>,
    val literalValue: Any?,
) {
    fun isLiteral(): Boolean = operator == null

    fun toJson(): String = if (isLiteral()) jsonOf(literalValue) else
        (listOf("\"" + operator + "\"") + arguments.map { it.toJson() }).joinToString(",", "[", "]")

    override fun toString(): String = toJson()

    override fun equals(other: Any?) = other is Expression && other.toJson() == toJson()

    override fun hashCode() = toJson().hashCode()

    open class ExpressionBuilder(val operator: String) {
        protected val arguments = mutableListOf<Expression>()

        fun addArgument(expression: Expression) = apply { arguments += expression }

        fun build(): Expression = Expression(operator, arguments.toList(), null)

        fun literal(value: String) = addArgument(Expression.literal(value))
        fun literal(value: Double) = addArgument(Expression.literal(value))
        fun literal(value: Long) = addArgument(Expression.literal(value))
        fun literal(value: Boolean) = addArgument(Expression.literal(value))
        fun literal(value: List<Any>) = addArgument(Expression.literal(value))

        fun zoom() = addArgument(Expression.zoom())
        fun get(key: String) = addArgument(Expression.get(key))
        fun get(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("get", block))
        fun all(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("all", block))
        fun any(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("any", block))
        fun not(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("!", block))
        fun has(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("has", block))
        fun eq(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("==", block))
        fun neq(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("!=", block))
        fun gt(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build(">", block))
        fun gte(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build(">=", block))
        fun lt(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("<", block))
        fun lte(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("<=", block))
        fun boolean(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("boolean", block))
        fun switchCase(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("case", block))
        fun toString(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("to-string", block))
        fun upcase(block: ExpressionBuilder.() -> Unit) = addArgument(Expression.build("upcase", block))
        fun interpolate(block: InterpolatorBuilder.() -> Unit) = addArgument(Expression.interpolate(block))
    }

    class InterpolatorBuilder : ExpressionBuilder("interpolate") {
        fun linear() = addArgument(Expression("linear", emptyList(), null))
        fun exponential(block: ExpressionBuilder.() -> Unit) = addArgument(build("exponential", block))
        fun stop(block: ExpressionBuilder.() -> Unit) = apply {
            arguments += ExpressionBuilder("stop").apply(block).build().arguments
        }
    }

    class FormatBuilder {
        private val arguments = mutableListOf<Expression>()

        fun build(): Expression = Expression("format", arguments.toList(), null)

        fun formatSection(content: Expression, block: FormatSectionBuilder.() -> Unit = {}) = apply {
            arguments += content
            arguments += FormatSectionBuilder().apply(block).build()
        }

        fun formatSection(text: String, block: FormatSectionBuilder.() -> Unit = {}) =
            formatSection(Expression.literal(text), block)
    }

    class FormatSectionBuilder {
        private val options = linkedMapOf<String, Expression>()

        fun textFont(fonts: List<String>) = apply { options["text-font"] = Expression.literal(fonts) }
        fun textColor(color: String) = apply { options["text-color"] = Expression.literal(color) }
        fun fontScale(scale: Double) = apply { options["font-scale"] = Expression.literal(scale) }

        internal fun build(): Expression = Expression(null, emptyList(), options.mapValues { it.value.literalValue ?: it.value })
    }

    companion object {
        fun literal(value: Any): Expression = Expression(null, emptyList(), value)
        fun zoom(): Expression = Expression("zoom", emptyList(), null)
        fun get(key: String): Expression = Expression("get", listOf(literal(key)), null)
        fun build(operator: String, block: ExpressionBuilder.() -> Unit): Expression =
            ExpressionBuilder(operator).apply(block).build()
        fun interpolate(block: InterpolatorBuilder.() -> Unit): Expression = InterpolatorBuilder().apply(block).build()
        fun format(block: FormatBuilder.() -> Unit): Expression = FormatBuilder().apply(block).build()

        private fun jsonOf(value: Any?): String = when (value) {
            null -> "null"
            is Expression -> value.toJson()
            is String -> "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
            is List<*> -> value.joinToString(",", "[", "]") { jsonOf(it) }
            is Map<*, *> -> value.entries.joinToString(",", "{", "}") { jsonOf(it.key.toString()) + ":" + jsonOf(it.value) }
            else -> value.toString()
        }
    }
}
