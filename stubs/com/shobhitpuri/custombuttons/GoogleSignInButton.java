// Stand-in for shobhitpuri's custom-google-signin-button (com.shobhitpuri.custombuttons.GoogleSignInButton):
// a plain button labelled for Google sign-in.
package com.shobhitpuri.custombuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GoogleSignInButton extends Button {
    public GoogleSignInButton(Context context) {
        this(context, null);
    }

    public GoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Sign in with Google");
    }
}
