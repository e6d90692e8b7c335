/*
 * Dialog button handler that opens the store app at the page for the state's packageName, then
 * cancels the dialog.
 */
package app.moreapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class StoreOpenListener implements DialogInterface.OnClickListener {

    public final UpdateState state;

    public StoreOpenListener(UpdateState state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                + state.packageName));
        // If the store app is not installed, startActivity throws ActivityNotFoundException and
        // the dialog is not cancelled.
        intent.setPackage("com.android.vending");
        state.context.startActivity(intent);
        dialog.cancel();
    }
}
