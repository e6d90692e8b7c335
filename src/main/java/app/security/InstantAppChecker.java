/*
 * Answers whether an app is running as an instant app. When the caller is this app's own uid, the
 * answer is computed once per application context and kept in static fields of InstantAppCache,
 * which are guarded by a lock on that class. For any other calling uid it resolves the caller's
 * package name and asks the PackageManager. getAppInfo and getPackageInfo are thin pass-throughs
 * to the PackageManager.
 */
package app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppChecker {

    @RecentlyNonNull
    public final Context context;

    public InstantAppChecker(@RecentlyNonNull Context context) {
        this.context = context;
    }


    /**
     * Throws NameNotFoundException when no package with this name is installed.
     */
    @RecentlyNonNull
    public ApplicationInfo getAppInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public PackageInfo getPackageInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }


    public boolean isInstantApp() {
        // A calling uid equal to this process's uid means the question is about this app itself,
        // so the cached path is used.
        if (Binder.getCallingUid() == Process.myUid()) {
            boolean result;
            // All reads and writes of the shared cache fields happen inside this lock so that a
            // context and its status are always paired.
            synchronized (InstantAppCache.class) {
                Context applicationContext = context.getApplicationContext();
                Context cachedContext = InstantAppCache.cachedContext;
                Boolean cachedStatus = InstantAppCache.cachedIsInstantApp;
                // A cache hit needs the very same application context object (reference equality)
                // and a stored status.
                if (cachedContext != null && cachedStatus != null && cachedContext == applicationContext) {
                    result = cachedStatus;
                } else {
                    // The status is cleared before it is recomputed, so an exception during
                    // detection leaves no stale value paired with a new context.
                    InstantAppCache.cachedIsInstantApp = null;
                    if (PlatformVersion.isAtLeastO()) {
                        InstantAppCache.cachedIsInstantApp = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        // Older platforms: the instant apps runtime class is only present inside an instant app
                        try {
                            context.getClassLoader()
                                    .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            InstantAppCache.cachedIsInstantApp = Boolean.TRUE;
                        } catch (ClassNotFoundException unused) {
                            InstantAppCache.cachedIsInstantApp = Boolean.FALSE;
                        }
                    }
                    // The context is only recorded after a status has been stored, so later calls
                    // can trust the pair.
                    InstantAppCache.cachedContext = applicationContext;
                    result = InstantAppCache.cachedIsInstantApp;
                }
            }
            return result;
        }

        // For a different caller, the answer is only available from Android O onward and needs a
        // package name for the uid. Otherwise the result is false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }
}
