// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served). The app only declares
// a field of this type (AnalyticsHelper records and sends nothing), so the class has no members.
package com.google.firebase.analytics;

/**
 * No members, unlike Firebase Analytics, which logs events.
 */
public final class FirebaseAnalytics {
}
