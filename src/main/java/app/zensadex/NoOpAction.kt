/*
 * A do-nothing action passed where a dialog expects a callback.
 */
package app.zensadex

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
