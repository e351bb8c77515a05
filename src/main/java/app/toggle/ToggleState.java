package app.toggle;

/** A switch's value and who is told when it changes. */
public final class ToggleState {
    public boolean enabled;
    public Object listener;
}
