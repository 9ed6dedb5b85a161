// Stand-in for Google Sign-In: a signed-in account; p() display name, m() given name, k() family name (the names its callers use).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String displayName, String givenName, String familyName) {
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String p() {
        return displayName;
    }

    public String m() {
        return givenName;
    }

    public String k() {
        return familyName;
    }
}
