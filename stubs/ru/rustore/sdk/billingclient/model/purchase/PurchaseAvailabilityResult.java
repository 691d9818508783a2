// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PurchaseAvailabilityResult {
    private PurchaseAvailabilityResult() {
    }

    public static final class Available extends PurchaseAvailabilityResult {
        @Override
        public String toString() {
            return "Available";
        }
    }

    public static final class Unavailable extends PurchaseAvailabilityResult {
        private final String cause;

        public Unavailable(String cause) {
            this.cause = cause;
        }

        @Override
        public String toString() {
            return "Unavailable{" + cause + "}";
        }
    }
}
