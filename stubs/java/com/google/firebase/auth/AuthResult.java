package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's sign-in result: the app only names the type. */
public final class AuthResult {

    AuthResult() {
    }
}
