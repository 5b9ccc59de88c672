package app.cloud

/**
 * Stateless shared dialog action for buttons that only dismiss.
 */
object NoOpAction : () -> Unit {
    /** {@inheritDoc} */
    override fun invoke() {
        // Don't do anything.
    }
}
