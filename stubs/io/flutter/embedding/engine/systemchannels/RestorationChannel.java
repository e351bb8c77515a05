// Stand-in for the Flutter embedding: the channel that keeps the framework's restoration data.
package io.flutter.embedding.engine.systemchannels;

public class RestorationChannel {
    private byte[] restorationData;

    public byte[] getRestorationData() {
        return restorationData;
    }

    public void setRestorationData(byte[] data) {
        restorationData = data;
    }
}
