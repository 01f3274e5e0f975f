// Stand-in for the ads SDK's initialization status: there are no adapters to report on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
