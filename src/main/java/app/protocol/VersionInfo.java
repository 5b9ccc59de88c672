/*
 * Contract for objects exposing two Version values, version() and minCompatibleVersion().
 */
package app.protocol;

import app.domain.Version;

public interface VersionInfo {
    Version minCompatibleVersion();

    Version version();
}
