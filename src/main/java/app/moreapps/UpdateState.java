package app.moreapps;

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

}
