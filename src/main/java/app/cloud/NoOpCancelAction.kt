/*
 * Do-nothing cancel action for the disable-cloud confirmation dialog.
 */
package app.cloud

internal object NoOpCancelAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
