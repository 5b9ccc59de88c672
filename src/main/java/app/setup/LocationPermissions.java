/*
 * Lists the fine and coarse location permission names as one array.
 */
package app.setup;

import org.jetbrains.annotations.NotNull;

public final class LocationPermissions {
    @NotNull
    public static final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
}
