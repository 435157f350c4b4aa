// Stand-in for Firebase Auth (Google's sign-in service, which can't be reached here): the result
// of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
