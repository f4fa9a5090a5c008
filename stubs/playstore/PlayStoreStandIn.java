// Stand-in for the Play Store's install referrer service, a host these machines lack. Until a
// test's own call to install puts it in place, there is no Play Store on the Robolectric device.
package playstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public final class PlayStoreStandIn {
    private static final String PACKAGE = "com.android.vending";
    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** The oldest Play Store version that the referrer client accepts. */
    private static final int VERSION_CODE = 80837300;

    private PlayStoreStandIn() {
    }

    /**
     * Installs the Play Store with its referrer service, which then answers every request with
     * the given referrer and timestamps.
     */
    public static void install(final String referrer, final long referrerClickTimestampSeconds,
            final long installBeginTimestampSeconds) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = VERSION_CODE;
        packageManager.installPackage(store);

        ComponentName component = new ComponentName(PACKAGE,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ServiceInfo service = new ServiceInfo();
        service.packageName = PACKAGE;
        service.name = component.getClassName();
        packageManager.addOrUpdateService(service);
        packageManager.addIntentFilterForService(component, new IntentFilter(ACTION));

        IGetInstallReferrerService.Stub binder = new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_seconds", referrerClickTimestampSeconds);
                details.putLong("install_begin_timestamp_seconds", installBeginTimestampSeconds);
                return details;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(component), component, binder);
    }
}
