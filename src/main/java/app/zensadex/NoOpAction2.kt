/*
 * A function object that does nothing, passed as a dialog action.
 */
package app.zensadex

object NoOpAction2 : ()-> Unit {
    override fun invoke() {

    }
}
