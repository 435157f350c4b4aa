// Stand-in for Firebase Auth (Google's sign-in service, which can't be reached here): the failure
// of a sign-in with a wrong code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
