/* Stand-in for the crash-report service, which can't be had here: a session does nothing. */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
