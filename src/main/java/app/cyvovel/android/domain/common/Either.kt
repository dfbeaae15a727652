/*
 * Holds exactly one of two values, a Left or a Right. The fold method runs the function that
 * matches whichever side is present.
 */
package app.cyvovel.android.domain.common

sealed class Either<out L, out R> {
    class Left<out L>(val a: L) : Either<L, Nothing>() {
        /**
         * Equality is by value within the same side. A Left never equals a Right, even if both
         * hold the same value.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Left<*> && a == other.a)
        }

        override fun hashCode(): Int {
            // A null value hashes to 0.
            return a?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Left(a=$a)"
        }
    }

    class Right<out R>(val b: R) : Either<Nothing, R>() {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Right<*> && b == other.b)
        }

        override fun hashCode(): Int {
            return b?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Right(b=$b)"
        }
    }

    inline fun <T> fold(fnL: (L) -> T, fnR: (R) -> T): T {
        return when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }
    }

    /**
     * These are instance members, so callers need an Either receiver to reach them. They ignore
     * that receiver and only wrap the argument.
     */
    fun <T> left(a: T) = Left(a)
    fun <T> right(b: T) = Right(b)
}
