// Stand-in for the Garsavex identity-verification SDK (com.garsavex, not served by any registry), written from the app's calls.
package com.garsavex;

import android.content.Context;
import android.content.Intent;

public final class GarsavexSdk {

    private GarsavexSdk() {
    }

    /** The intent that starts the verification of the session at sessionUrl, for a result. */
    public static Intent createLaunchIntent(Context context, String sessionUrl) {
        return new Intent(context, VerificationActivity.class).putExtra(VerificationActivity.EXTRA_SESSION_URL, sessionUrl);
    }
}
