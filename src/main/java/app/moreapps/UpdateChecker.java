/*
 * Fetches two resources from the catalog server in the background as soon as it is constructed:
 * the more-apps list and the update info for this package. For each one it connects and reads the
 * Cache-Control header. It downloads the body only when that header differs from the value saved
 * last time, then stores the body and the header in the default shared preferences. The download
 * reads from the shared connection field, so processResponse depends on doInBackground having
 * opened it first. When a more-apps list was saved, MainActivity.loadMoreApps runs afterward on
 * the UI thread.
 */
package app.moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.pellania.mantracollection.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateChecker {
    /** The setting that holds the catalog server's base address. */
    public static final String CATALOG_SERVER = "catalog_server";
    /**
     * This base address is used when the setting is absent.
     */
    public static final String DEFAULT_CATALOG_SERVER = "https://catalog-server.example";

    /**
     * Set by saveMoreApps on the worker thread and read in onPostExecute.
     */
    public boolean moreAppsChanged = false;
    public SharedPreferences prefs;
    public Context context;
    /**
     * Shared between doInBackground and processResponse, and reassigned for each of the two
     * requests.
     */
    public HttpURLConnection connection;
    public String moreAppsCache;
    public String updateCache;
    public String moreAppsEtag, updateEtag;

    public UpdateChecker(Context passedContext) {
        context = passedContext;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        UpdateTask updateTask = new UpdateTask();
        // Constructing the object starts the network work at once; AsyncTask.execute must be
        // called from the UI thread.
        updateTask.execute();
    }

    /**
     * Reads the whole body of the open connection line by line, ending each line with a newline.
     * It saves the result as more-apps data when type is "moreapp" and as update info otherwise.
     */
    public void processResponse(String type) {
        BufferedReader bufferedReader = null;

        try {
            InputStream inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            String lineStr = "";
            while ((lineStr = bufferedReader.readLine()) != null) {
                sb.append(lineStr + "\n");
            }

            String fileContents = sb.toString();
            if (type.equals("moreapp")) {
                saveMoreApps(fileContents);
            } else {
                saveUpdateInfo(fileContents);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the raw body under "moreapps" with the header value beside it, so later runs skip the
     * download while the header is unchanged.
     */
    public final void saveMoreApps(String result) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("moreapps", result);
            editor.putString("localMoreAppCashe", moreAppsEtag);
            editor.commit();
            moreAppsChanged = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void saveUpdateInfo(String result) {
        // Drops the first character and the last two. For example, the body "[12,com.x,1,Hi]" is
        // read as "[12,com.x,1,Hi]\n" and trimmed to "12,com.x,1,Hi".
        result = result.substring(1, result.length() - 2);
        // Expects version code, package name, status and message in that order. A comma inside the
        // message cuts it short. Fewer than four fields, or a non-numeric code, throws an
        // exception that processResponse does not catch but doInBackground's catch does.
        String[] resultArr = result.split(",");
        int versionCode = Integer.parseInt(resultArr[0]);
        String packagename = resultArr[1];
        int appstatus = Integer.parseInt(resultArr[2]);
        String msg = resultArr[3];
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("versionCode", versionCode);
        editor.putString("packagename", packagename);
        editor.putInt("appstatus", appstatus);
        editor.putString("msg", msg);

        //cashe
        editor.putString("localUpdateAppCashe", updateEtag);
        // commit writes synchronously, and this runs on the worker thread.
        editor.commit();
    }

    public class UpdateTask extends AsyncTask<Object, Integer, Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object... params) {
            String fileLocation;
            String filePath;

            //more apps
            moreAppsCache = prefs.getString("localMoreAppCashe", "");
            // The app's package name is appended to this query next.
            fileLocation = prefs.getString(CATALOG_SERVER, DEFAULT_CATALOG_SERVER) + "/App_Manager/more_apps/moreapps.php?package_name=";
            filePath = fileLocation + context.getPackageName();
            try {
                URL url = new URL(filePath);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                moreAppsEtag = connection.getHeaderField("Cache-Control");
                // A missing header yields null, which never equals the saved string, so in that
                // case the body is downloaded every time.
                if (!moreAppsCache.equals(moreAppsEtag)) {
                    processResponse("moreapp");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // processResponse also disconnects; this call covers the paths where it was
                // skipped or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            updateCache = prefs.getString("localUpdateAppCashe", "");
            //update apps
            fileLocation = prefs.getString(CATALOG_SERVER, DEFAULT_CATALOG_SERVER) + "/App_Manager/update_apps/";
            // The update resource is named after this app's package; for package x.y, the request
            // goes to update_apps/x.y.php.
            filePath = fileLocation + context.getPackageName() + ".php";
            try {
                URL url = new URL(filePath);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                updateEtag = connection.getHeaderField("Cache-Control");
                if (!updateCache.equals(updateEtag)) {
                    processResponse("update");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // This runs on the UI thread, and only a newly saved more-apps list triggers the
            // reload.
            if (moreAppsChanged) {
                MainActivity.loadMoreApps();
            }
        }

    }
}
