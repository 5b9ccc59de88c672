/*
 * Adapts a no-argument Kotlin function to a dialog button: onClick calls handler whatever kind,
 * dialog or button index is passed.
 */
package app.dialog

import android.content.DialogInterface

class DialogButtonListener(val kind : Int, val handler : Function0<Unit>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val require_handler = handler
                require_handler()
            }
            else ->{
                val require_handler = handler
                require_handler()
            }
        }
    }
}
