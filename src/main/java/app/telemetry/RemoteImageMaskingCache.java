/*
 * Immutable pair of an int hash and a flag for masking all images remotely, equal only when both
 * the flag and the hash match; toString lists the flag before the hash.
 */
package app.telemetry;

public final class RemoteImageMaskingCache {
    public final int hash;
    public final boolean isRemoteAllImagesMasked;

    public RemoteImageMaskingCache(int hash, boolean isRemoteAllImagesMasked) {
        this.isRemoteAllImagesMasked = isRemoteAllImagesMasked;
        this.hash = hash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteImageMaskingCache)) {
            return false;
        }
        RemoteImageMaskingCache other = (RemoteImageMaskingCache) obj;
        if (this.isRemoteAllImagesMasked != other.isRemoteAllImagesMasked) {
            return false;
        }
        return this.hash == other.hash;
    }

    @Override
    public final int hashCode() {
        // Adds 31 to the raw int when the flag is true: hash 7 yields 38 when masked and 7
        // otherwise.
        return Integer.hashCode(this.hash) + ((this.isRemoteAllImagesMasked ? 1 : 0) * 31);
    }

    @Override
    public final String toString() {
        return androidx.camera.core.impl.x_2.endToString(new StringBuilder("RemoteImageMaskingCache(isRemoteAllImagesMasked=").append(this.isRemoteAllImagesMasked).append(", hash="), this.hash, ')');
    }
}
