// Small working replacement of the RxPermissions library (com.tbruyelle.rxpermissions2),
// written for this project: only the members the app calls.
package com.tbruyelle.rxpermissions2;

/**
 * The outcome of a permission request; a combined one covers several permissions.
 */
public class Permission {

    public final String name;
    // true when every permission was granted
    public final boolean granted;
    // true when a denied permission may still be asked for again (not "don't ask again")
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * No equals or hashCode here, unlike RxPermissions' Permission, which compares by its fields.
     */
    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
