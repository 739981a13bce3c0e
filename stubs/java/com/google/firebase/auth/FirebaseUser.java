package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's signed-in user: the app only calls getCurrentUser(). */
public final class FirebaseUser {

    FirebaseUser() {
    }
}
