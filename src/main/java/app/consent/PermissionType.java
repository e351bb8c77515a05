/*
 * Pairs each of two permission kinds with a fixed integer code, which getPermissionType returns.
 */
package app.consent;

public enum PermissionType {
    idfa(-4),
    ageGate(0);

    public final int getPermissionType() {
        return permissionType;
    }

    private int permissionType;

    PermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

}
