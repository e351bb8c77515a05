package app.telemetry;

public final class TrackingChecker implements Supplier {
    @Override
    public final void get() {
        // Any present value fails the expected cast
        if (LazyProvider.LazyValue.getValue() != null) {
            throw new ClassCastException();
        }
    }
}
