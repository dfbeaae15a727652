package app.cyvovel.android.data.common.mapper

/**
 * Turns one model into another, e.g. a domain model into its Room row.
 */
interface Mapper<I, O> {
    fun map(input: I): O
}
