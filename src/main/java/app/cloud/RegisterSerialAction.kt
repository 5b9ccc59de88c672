package app.cloud

/**
 * Action that starts registering the serial number.
 */
class RegisterSerialAction : () -> Unit {

    private val outer: SerialNumberFragment

    /** The serial number that will be registered.  */
    private val serial: String

    constructor(outer: SerialNumberFragment, serial: String) {
        this.outer = outer
        this.serial = serial
    }

    /** {@inheritDoc} */
    override fun invoke() {
        // Registers the stored serial directly; the format check is not repeated here.
        outer.registerSerial(this.serial)
    }
}
