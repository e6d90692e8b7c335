/*
 * Uses the tapped position directly as an index into MainActivity.moreApps. The list must
 * therefore still match what the adapter shows, and the package name goes to the activity's
 * appActions.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.pellania.mantracollection.MainActivity;

/**
 * Opens the store page of the more-apps entry at the tapped position.
 */
public class MoreAppsClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public MoreAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.appActions.openStorePage(MainActivity.moreApps.get(position).packageName);
    }
}
