/*
 * Declares storeAccessToken, whose body throws NullPointerException on every call.
 */
package com.melverix.social;

public class InstagramSession {

    public void storeAccessToken(String accessToken, String id, String username, String fullName) {
        throw new NullPointerException();
    }

}
