/*
 * Contract for a location source: read or refresh the last known location once, check whether the
 * location service is on, and observe location state for an Activity, directly or with a k0_2
 * scope.
 */
package ru.melrano.sdakit.core.platform.domain.geo;

import android.app.Activity;

import androidx.annotation.Keep;

import hc.k0_2;

import kotlinx.coroutines.flow.b_2;

import ua.d_2;
import ua.e_2;

@Keep
public interface GeoLocationSource {

    /** Last known location */
    d_2<GeoLocation> getLastKnownLocation();

    boolean isLocationServiceEnabled();

    /** Updates last known location */
    d_2<GeoLocation> updateLastKnownLocationOnce();

    e_2<Object> observeLocationState(Activity activity);

    Object observeLocationStateFlow(Activity activity, k0_2 scope, pb.d_2<? super b_2<Object>> struct);
}
