/*
 * Adds function composition and one-sided mapping to Either. The map function changes only a
 * Right's value, and mapLeft changes only a Left's. The other side is rewrapped unchanged.
 */
package app.cyvovel.android.domain.common

// Applies this function first, then [f] to its result
fun <A, B, C> ((A) -> B).c(f: (B) -> C): (A) -> C = { f(this(it)) }

/**
 * The expression fn.c(this::right) applies fn and then wraps the result. For example, Right(2).map
 * { it + 1 } gives Right(3).
 */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> =
    when (this) {
        is Either.Left<L> -> left(a)
        is Either.Right<R> -> fn.c(this::right)(b)
    }


fun <T, L, R> Either<L, R>.mapLeft(fn: (L) -> T): Either<T, R> =
    when (this) {
        is Either.Left<L> -> fn.c(this::left)(a)
        is Either.Right<R> -> right(b)
    }
