// Stand-in for Google sign-in's GoogleSignInAccount: the account chosen on the sign-in screen.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
