/*
 * Handles update-screen clicks by type: type 1 always completes with false, type 2 aborts the
 * gateway's update, and type 0 or any other value completes with false only when no update is
 * available.
 */
package app.setup

import android.view.View

class SetupStepClickListener(val fragment: UpdateFragment, val type: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                if (!fragment.updateAvailable)
                    fragment.completed(false)
            }

            1 -> {
                fragment.completed(false)
            }

            2 -> {
                UpdateFragment.abortUpdate(fragment.gateway)
            }

            else -> {
                if (!fragment.updateAvailable)
                    fragment.completed(false)
            }
        }
    }
}
