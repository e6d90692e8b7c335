/*
 * An initialization-complete callback for the Google mobile ads SDK that takes no action on the
 * reported status.
 */
package app.ui;

import com.pellania.mantracollection.MainActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class NoOpListener implements OnInitializationCompleteListener {
    public NoOpListener(MainActivity mainActivity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
