package B;

import android.hardware.camera2.CameraCharacteristics;

/** Stand-in for the camera library's camera characteristics wrapper. */
public class o {
    private final CameraCharacteristics characteristics;

    public o(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object a(CameraCharacteristics.Key<?> key) {
        return characteristics.get(key);
    }
}
