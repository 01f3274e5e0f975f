// Stand-in for the consent SDK: the status is the one stored on the device, and consent always applies.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public final SharedPreferences preferences;

    public ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    // The state lives in the preferences, so every instance of one application sees the same.
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = ConsentStatus.valueOf(
                preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("consent_status", status.name()).apply();
    }

    // Whether consent applies (the device is in the EEA or its location is unknown): no location
    // service is reachable, so it always does.
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
