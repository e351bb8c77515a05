/*
 * Immutable pair of an int hash and a remote force-mask flag, compared by value: two instances are
 * equal only when both fields match, and toString prints the flag first, then the hash.
 */
package app.telemetry;

public final class RemoteForceMaskingCache {
    public final int hash;
    public final boolean isRemoteForceMaskEnabled;

    public RemoteForceMaskingCache(int hash, boolean isRemoteForceMaskEnabled) {
        this.isRemoteForceMaskEnabled = isRemoteForceMaskEnabled;
        this.hash = hash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteForceMaskingCache)) {
            return false;
        }
        RemoteForceMaskingCache other = (RemoteForceMaskingCache) obj;
        if (this.isRemoteForceMaskEnabled != other.isRemoteForceMaskEnabled) {
            return false;
        }
        return this.hash == other.hash;
    }

    @Override
    public final int hashCode() {
        // The int itself plus 31 when the flag is set: hash 5 with the flag on gives 36, and with
        // it off gives 5.
        return Integer.hashCode(this.hash) + ((this.isRemoteForceMaskEnabled ? 1 : 0) * 31);
    }

    @Override
    public final String toString() {
        return androidx.camera.core.impl.x_2.endToString(new StringBuilder("RemoteForceMaskingCache(isRemoteForceMaskEnabled=").append(this.isRemoteForceMaskEnabled).append(", hash="), this.hash, ')');
    }
}
