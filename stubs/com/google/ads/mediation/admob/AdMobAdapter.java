// Stand-in for the ads SDK's mediation adapter; callers name it only as the key of their extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
