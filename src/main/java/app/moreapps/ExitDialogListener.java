/*
 * Dialog button handler that finishes the state's context to close the screen; that context must
 * be an Activity, or the cast throws.
 */
package app.moreapps;

import android.app.Activity;
import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final UpdateState state;

    public ExitDialogListener(UpdateState state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) state.context).finish();
    }
}
