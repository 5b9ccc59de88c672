/*
 * Ranks the access levels of the person using the app, from normal user up to the two installer
 * levels. Each level can say whether it is above normal and whether it is an installer, and maps
 * to a message key for its display name.
 */
package com.zenberel.comfocontrol.model;

import androidx.annotation.Keep;

import app.injection.Message2;

@Keep public enum UserLevel {
    NORMAL_USER,
    ADVANCED_USER,
    INSTALLER,
    ZEHNDER_INSTALLER;

    public boolean aboveNormalUser () {
        // Depends on declaration order: every constant declared after NORMAL_USER counts as above
        // it, so reordering the constants changes the result.
        return this.compareTo(NORMAL_USER) > 0;
    }

    public boolean isInstaller() {
        return this == INSTALLER || this == ZEHNDER_INSTALLER;
    }

    public Message2 description() {
        switch (this) {
            case NORMAL_USER:
                return new Message2("UserLevel.NormalUser");
            case ADVANCED_USER:
                return new Message2("UserLevel.AdvancedUser");
            case INSTALLER:
                return new Message2("UserLevel.Installer");
            case ZEHNDER_INSTALLER:
                return new Message2("UserLevel.ZehnderInstaller");

            // Not reached for the four declared constants.
            default:
                return null;
        }
    }
}
