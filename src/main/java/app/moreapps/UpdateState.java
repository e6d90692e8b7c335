package app.moreapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the update info saved by UpdateChecker.saveUpdateInfo, using the installed version as the
 * default.
 */
public class UpdateState {

    public int versionCode = 0;
    public int currentVersionCode = 0;
    public String packageName;
    public int appStatus = 1;
    public String message;
    public SharedPreferences prefs;
    public Context context;

    public UpdateState(Context context) {

        this.context = context;

        // If the package lookup fails, currentVersionCode stays 0.
        try {
            android.content.pm.PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing saved, versionCode equals currentVersionCode and appStatus is 1.
        versionCode = prefs.getInt("versionCode", currentVersionCode);
        packageName = prefs.getString("packagename", "");
        appStatus = prefs.getInt("appstatus", 1);
        message = prefs.getString("msg", "");
    }

    /**
     * Shows the update dialog when the saved versionCode is above the installed one. With appStatus 1
     * the update is optional; any other status forces it: the dialog can't be cancelled, its positive
     * button opens the store and keeps the dialog, and its negative button closes the app.
     */
    public void AppUpdate() {
        if (versionCode <= currentVersionCode) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage(message);
        if (appStatus == 1) {
            builder.setPositiveButton("Update", new StoreOpenListener(this))
                    .setNegativeButton("Later", new CancelDialogListener(this))
                    .show();
        } else {
            AlertDialog dialog = builder.setCancelable(false)
                    .setPositiveButton("Update", null)
                    .setNegativeButton("Exit", new ExitDialogListener(this))
                    .create();
            dialog.setOnShowListener(new StoreButtonListener(this));
            dialog.show();
        }
    }
}
