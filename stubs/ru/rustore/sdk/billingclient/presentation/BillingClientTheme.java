// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.presentation;

public enum BillingClientTheme {
    Light, Dark
}
