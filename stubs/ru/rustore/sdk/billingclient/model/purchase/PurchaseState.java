// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.model.purchase;

public enum PurchaseState {
    CREATED, INVALIDATED, PAID, CONFIRMED, CANCELLED, CONSUMED, CLOSED
}
