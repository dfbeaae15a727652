// Stand-in for the Mapbox Maps expression DSL functions.
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

fun all(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("all", block)

fun any(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("any", block)

fun get(key: String): Expression = Expression.get(key)

fun get(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("get", block)

fun literal(value: String): Expression = Expression.literal(value)

fun literal(value: Double): Expression = Expression.literal(value)

fun literal(value: Long): Expression = Expression.literal(value)

fun literal(value: Boolean): Expression = Expression.literal(value)

fun interpolate(block: Expression.InterpolatorBuilder.() -> Unit): Expression = Expression.interpolate(block)

fun format(block: Expression.FormatBuilder.() -> Unit): Expression = Expression.format(block)

fun toString(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("to-string", block)

fun upcase(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("upcase", block)
