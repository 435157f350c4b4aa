// Stand-in for Firebase Auth (Google's sign-in service, which can't be reached here): a sign-in
// succeeds when the code is the one PhoneAuthProvider sent for that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = credential.verificationId == null ? null : PhoneAuthProvider.SENT_CODES.get(credential.verificationId);
        if (sent != null && sent.equals(credential.smsCode)) {
            return Tasks.forResult((AuthResult) new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
    }

    public void signOut() {
    }
}
