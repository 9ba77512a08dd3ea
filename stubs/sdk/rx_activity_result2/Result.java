// Stand-in for RxActivityResult (rx_activity_result2, not served by any registry), written from the app's calls.
package rx_activity_result2;

import android.content.Intent;

/** The answer of an activity started for a result; T is the kind of activity that asked. */
public class Result<T> {
    private final int resultCode;
    private final Intent data;

    public Result(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    /** The intent the started activity answered with, or null. */
    public Intent data() {
        return data;
    }
}
