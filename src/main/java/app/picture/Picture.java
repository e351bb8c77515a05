/*
 * Holds one picture block's metadata and bytes, built either directly or by read, which takes the
 * fields from the reader in a fixed order. The method a passes the picture type and the bytes to a
 * sink. equals and hashCode cover every field and compare the bytes by content.
 */
package app.picture;

import app.dispatch.HashCombiner;

import N0.D_2;
import N0.F_2;
import N0.I_2;

import Q0.t_2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Picture implements F_2 {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int density;
    public final int stride;
    /**
     * The constructor keeps the given array rather than a copy, so later writes to it change this
     * picture and its hash.
     */
    public final byte[] data;

    public Picture(int pictureType, String mimeType, String description, int width, int height, int density, int stride, byte[] data) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.density = density;
        this.stride = stride;
        this.data = data;
    }

    /** Reads a picture block: length-prefixed mime type and description, four ints, then the data. */
    public static Picture read(t_2 reader) {
        int pictureType = reader.m();
        String mimeType = I_2.n(
                reader.x(reader.m(), StandardCharsets.US_ASCII));
        String description = reader.x(reader.m(), StandardCharsets.UTF_8);
        int width = reader.m();
        int height = reader.m();
        int density = reader.m();
        int stride = reader.m();
        int dataLength = reader.m();
        // The array is sized by the read length; a negative length makes the allocation throw
        // NegativeArraySizeException before any data is read.
        byte[] data = new byte[dataLength];
        reader.k(data, 0, dataLength);
        return new Picture(pictureType, mimeType, description, width, height, density, stride, data);
    }

    @Override
    public final void a(D_2 sink) {
        byte[] data = this.data;
        // Only the type and the data reach the sink; the text fields and dimensions are not
        // passed.
        sink.a(pictureType, data);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class c = o.getClass();
            // The classes must match exactly, and data is compared by content with Arrays.equals,
            // not by reference.
            if (Picture.class == c) {
                Picture other = (Picture) o;
                if (pictureType == other.pictureType && mimeType.equals(other.mimeType) && this.description.equals(other.description) && width == other.width && height == other.height && density == other.density
                        && stride == other.stride && Arrays.equals(data, other.data)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts from 17*31 = 527, so a pictureType of 3 gives 530*31 = 16430 before the
        // strings are mixed in; each int field is then added and multiplied by 31.
        int i = ((((HashCombiner.combine(HashCombiner.combine((527 + pictureType) * 31, 31, mimeType), 31, description) + width) * 31 + height) * 31 + density) * 31 + stride) * 31;
        return Arrays.hashCode(data) + i;
    }

    @Override
    public final String toString() {
        // Dimensions and data are left out, so two unequal pictures can print the same text.
        return "Picture: mimeType=" + mimeType + ", description=" + description;
    }
}
