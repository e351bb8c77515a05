package app.checks;

/** A problem that the integration checks found. */
public enum IntegrationError {
    INITIALIZATION_FAILED,
    INITIALIZATION_NO_NETWORK,
    TOKEN_FAILED,
    CPR_CONFIG_FAILED,
    CCA_FAILED
}
