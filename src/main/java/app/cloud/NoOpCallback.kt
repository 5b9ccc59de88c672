package app.cloud

/**
 * Behaves the same as NoOpAction, as a separate singleton.
 */
object NoOpCallback : () -> Unit {
    /** {@inheritDoc} */
    override fun invoke() {
        // Don't do anything.
    }
}
