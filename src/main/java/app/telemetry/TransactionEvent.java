package app.telemetry;

import app.core.AnalyticsEvent;
import app.core.EventBuilder;
import app.customvar.Transaction;

/** Builds the event of one transaction. */
public final class TransactionEvent extends EventBuilder {
    public Transaction transaction;

    public TransactionEvent(int type) {
        super(type);
    }

    /** @throws IllegalArgumentException for a transaction without a positive price or a currency */
    public final void attachTransaction(Transaction transaction) {
        if (!(transaction.price > 0f) || transaction.currency.isEmpty()) {
            throw new IllegalArgumentException("Invalid transaction: " + transaction);
        }
        this.transaction = transaction;
    }

    @Override
    public final AnalyticsEvent build() {
        return new Sent(this);
    }

    public static final class Sent extends AnalyticsEvent {
        public final float price;
        public final String currency;
        public final String id;

        Sent(TransactionEvent builder) {
            super(builder);
            this.price = builder.transaction.price;
            this.currency = builder.transaction.currency;
            this.id = builder.transaction.id;
        }

        @Override
        public final void logDescription() {
            AnalyticsEvent.logger.log("Transaction - " + price + " " + currency + (id == null ? "" : " - id " + id));
        }
    }
}
