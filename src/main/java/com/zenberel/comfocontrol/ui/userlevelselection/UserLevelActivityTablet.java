/*
 * A tablet variant that inherits the user level activity's behaviour unchanged.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

public class UserLevelActivityTablet extends UserLevelActivity {
}
