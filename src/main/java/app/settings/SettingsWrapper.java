package app.settings;

/** Holds a toggle's state for the code that switches it. */
public final class SettingsWrapper {
    public Object toggleState;
}
