/*
 * When an AlertDialog is shown, gives its positive button its own click handler, which opens the
 * store app at the state's packageName. Because this handler replaces the dialog's default button
 * handling, the dialog stays open after a tap.
 */
package app.moreapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class StoreButtonListener implements DialogInterface.OnShowListener {


    public final UpdateState state;

    public StoreButtonListener(UpdateState state) {
        this.state = state;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button exists only once the dialog is shown, which is why this lookup runs in
        // onShow.
        Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + state.packageName));
                // Limiting the intent to the store app's package makes startActivity throw
                // ActivityNotFoundException if that app is missing.
                intent.setPackage("com.android.vending");
                state.context.startActivity(intent);
            }
        });
    }


}
