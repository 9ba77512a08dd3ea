// Stand-in for the Garsavex identity-verification SDK (com.garsavex, not served by any registry), written from the app's calls.
package com.garsavex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The verification screen. Identity verification is not available from the stand-in, so it never
 * passes: the screen says so and ends with a session error (Close) or as canceled (Back).
 */
public class VerificationActivity extends Activity {

    static final String EXTRA_SESSION_URL = "garsavex::session_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);

        TextView message = new TextView(this);
        message.setText("Identity verification is not available in this build.\n\nSession: "
                + getIntent().getStringExtra(EXTRA_SESSION_URL));

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(view ->
                finishWith(new GarsavexResult(GarsavexResult.Status.ERROR, GarsavexResult.Error.SESSION_ERROR)));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(message);
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        finishWith(new GarsavexResult(GarsavexResult.Status.CANCELED, null));
    }

    private void finishWith(GarsavexResult result) {
        setResult(RESULT_OK, result.toResultIntent());
        finish();
    }
}
