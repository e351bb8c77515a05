package app.device;

/** Told of a switch's new value. */
public interface BooleanListener {
    void onChanged(boolean value);
}
