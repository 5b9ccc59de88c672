/*
 * Holds an allocation outcome; when invoked, it passes the outcome's message to the fragment's
 * registerSerial as the serial to register.
 */
package app.cloud

import com.zenberel.comfocontrol.model.Cloud

/**
 * Action that registers a newly allocated serial number.
 */
class NewSerialAction : () -> Unit {

    private val outer: SerialNumberFragment

    private val outcome: Cloud.EnableOutcome

    constructor(outer: SerialNumberFragment, newSerialNumber: Cloud.EnableOutcome) {
        this.outer = outer
        this.outcome = newSerialNumber
    }

    /** {@inheritDoc} */
    override fun invoke() {
        // The message field carries the serial number the cloud allocated.
        val serialNumber = outcome.message
        outer.registerSerial(serialNumber)
    }
}
