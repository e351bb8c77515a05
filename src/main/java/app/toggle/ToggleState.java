package app.toggle;

/** A switch's value and who is told when it changes. */
public final class ToggleState {
    public boolean enabled;
    public Object listener;

    /** The value as a checked state (ClickDispatcher kinds 1 and 2). */
    public boolean getChecked() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        enabled = checked;
    }
}
