package N0;

/**
 * Stand-in for the media player engine's media metadata builder: only the artwork that a picture
 * entry gives. A front cover (type 3) replaces earlier artwork; another picture fills only an empty one.
 */
public final class D_2 {
    public byte[] artworkData;
    public Integer artworkDataType;

    public D_2 a(int pictureType, byte[] data) {
        if (artworkData == null || pictureType == 3 || artworkDataType == null || artworkDataType != 3) {
            artworkData = data.clone();
            artworkDataType = pictureType;
        }
        return this;
    }
}
