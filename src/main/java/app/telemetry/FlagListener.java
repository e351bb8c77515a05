package app.telemetry;

/**
 * The flag is sticky: once a matching event arrives, it stays true until reset.
 */
public final class FlagListener implements EventObserver {
    public boolean flagged;
    public final int kind;

    public FlagListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void reset() {
        switch (kind) {
            case 0:
                flagged = false;
                return;
            default:
                flagged = false;
                return;
        }
    }

    /**
     * Kind 0 matches PrimaryFlagEvent; any other kind matches SecondaryFlagEvent.
     */
    @Override
    public final void onEvent(ProtoBase event) {
        switch (kind) {
            case 0:
                if (event instanceof PrimaryFlagEvent) {
                    flagged = true;
                }
                return;
            default:
                if (event instanceof SecondaryFlagEvent) {
                    flagged = true;
                }
                return;
        }
    }
}
