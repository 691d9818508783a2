// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PaymentResult {
    private PaymentResult() {
    }

    public static final class Success extends PaymentResult {
        private final String purchaseId;

        public Success(String purchaseId) {
            this.purchaseId = purchaseId;
        }

        @Override
        public String toString() {
            return "Success{" + purchaseId + "}";
        }
    }

    public static final class Failure extends PaymentResult {
        private final Integer errorCode;

        public Failure(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public Integer getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            return "Failure{" + errorCode + "}";
        }
    }

    public static final class Cancelled extends PaymentResult {
        @Override
        public String toString() {
            return "Cancelled";
        }
    }
}
