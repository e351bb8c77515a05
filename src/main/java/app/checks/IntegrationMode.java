package app.checks;

/** What the SDK's integration checks look at: nothing, the default setup, the challenge action, or both with POW. */
public enum IntegrationMode {
    NONE,
    DEFAULT,
    CCA,
    POW_WITH_CCA
}
