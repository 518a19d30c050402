/* Stand-in for the ad network's SDK, which can't be had here: why an ad did not load. */
package com.google.android.gms.ads;

/**
 * Holds only a message, unlike the real class, which also carries a code and a domain.
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
