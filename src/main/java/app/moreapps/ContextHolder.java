package app.moreapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pellania.mantracollection.R;

/**
 * Keeps one context, which is set only by the constructor, and starts the main menu's actions from
 * it.
 */
public class ContextHolder {
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    /** Opens an e-mail to the feedback address, with the app's name as subject. */
    public void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public void rateApp() {
        openStorePage(context.getPackageName());
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Opens the store's page of the maker's apps. */
    public void moreApps() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/developer?id=" + Uri.encode(context.getString(R.string.developer_name)))));
    }

    /** Opens the store page of packageName in the store app, as StoreOpenListener does. */
    public void openStorePage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(STORE_PAGE + packageName));
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }
}
