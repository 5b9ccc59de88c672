/*
 * Accepts a pair when the first text is non-empty and the second has 8 to 63 characters.
 */
package app.setup

object CredentialsValidator : (Pair<CharSequence, CharSequence>) -> Boolean {
    override fun invoke(params: Pair<CharSequence, CharSequence>): Boolean {
        return params.first.isNotEmpty() && params.second.length in 8..63
    }
}
