package app.cloud

/**
 * Action that enables all inputs again.
 */
class EnableInputsAction : () -> Unit {

    private val outer: SerialNumberFragment

    constructor(outer: SerialNumberFragment) {
        this.outer = outer
    }

    /** {@inheritDoc}  */
    override fun invoke() {
        // Counterpart to the setInputsEnabled(false) calls made before cloud requests.
        outer.setInputsEnabled(true)
    }
}
