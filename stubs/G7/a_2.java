package G7;

import android.graphics.ImageDecoder;

/** Stand-in for the Flutter engine's image header listener: decodes at the image's own size. */
public class a_2 implements ImageDecoder.OnHeaderDecodedListener {
    public final Object owner;

    public a_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    }
}
