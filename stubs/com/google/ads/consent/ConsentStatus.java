// Stand-in for the consent SDK's consent status.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
