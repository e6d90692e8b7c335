/*
 * Dialog button handler that only cancels the dialog; the state passed to the constructor is not
 * kept.
 */
package app.moreapps;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(UpdateState state) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
