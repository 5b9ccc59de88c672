/*
 * Declares no members of its own; it only makes BaseProgressFragment available for subclassing
 * under this name.
 */
package app.ui.detail;

import app.ui.BaseProgressFragment;

public class DetailBase extends BaseProgressFragment {
}
