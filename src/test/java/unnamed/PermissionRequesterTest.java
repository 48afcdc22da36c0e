/*
 * Checks how PermissionRequester asks for permissions and how PermissionResultHandler turns an
 * answer into one of the three PermissionCallback outcomes, each recorded as a word in outcomes.
 * answer fakes a system reply: it sets whether the platform would still show a rationale for
 * storage, then hands a single result to the handler. A fragment's request, and WRITE_SETTINGS,
 * which goes through a system settings screen instead of a runtime dialog, are covered separately.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The permission family's rules: granted, denied, denied permanently, fragments, WRITE_SETTINGS. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> outcomes = new ArrayList<>();
    private FragmentActivity activity;
    private ShadowActivity shadow;

    private final PermissionCallback callback = new PermissionCallback() {
        @Override public void onGranted() { outcomes.add("granted"); }
        @Override public void onDenied() { outcomes.add("denied"); }
        @Override public void onPermanentlyDenied() { outcomes.add("permanently denied"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The activity shadow records requested permissions and started activities.
        shadow = shadowOf(activity);
    }

    private PermissionRequest request(String permission) {
        return new PermissionRequest().addPermission(activity, permission).setCallback(callback);
    }

    private void answer(int result, boolean askAgain) {
        // The rationale flag is what separates a plain denial from a permanent one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, askAgain);
        PermissionResultHandler.handleResult(activity, new String[]{STORAGE}, new int[]{result}, callback);
    }

    @Test
    public void runtimePermissionIsAskedWithCode1000AndItsAnswerReachesTheCallback() {
        new PermissionRequester(request(STORAGE)).request(activity);
        // The request uses code 1000, and nothing is reported until an answer arrives.
        assertEquals(1000, shadow.getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, outcomes.size());

        // Denied with a rationale gives denied, denied without one gives permanently denied, a
        // grant gives granted, and an empty answer counts as denied.
        answer(PackageManager.PERMISSION_DENIED, true);
        answer(PackageManager.PERMISSION_DENIED, false);
        answer(PackageManager.PERMISSION_GRANTED, false);
        PermissionResultHandler.handleResult(activity, new String[0], new int[0], callback);
        assertEquals("[denied, permanently denied, granted, denied]", outcomes.toString());

        outcomes.clear();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Once granted, the callback fires at once and no new request is made: the last recorded
        // request is still the earlier one with code 1000.
        new PermissionRequester(request(STORAGE)).request(activity, 200);
        assertEquals(1000, shadow.getLastRequestedPermission().requestCode);
        assertEquals("[granted]", outcomes.toString());
    }

    @Test
    public void fragmentGetsItsOwnAnswer() {
        AnswerFragment fragment = new AnswerFragment();
        // commitNow attaches the fragment synchronously so it can make its request straight away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        new PermissionRequester(request(STORAGE)).request(fragment);
        // The answer goes to the activity under the code the request was made with; the fragment
        // recording 1000 shows it was routed back to the fragment that asked.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[1000]", fragment.codes.toString());
    }

    public static class AnswerFragment extends Fragment {
        /**
         * Collects each request code this fragment receives.
         */
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            codes.add(requestCode);
        }
    }

    @Test
    public void writeSettingsOpensTheSystemScreenUntilAllowed() {
        Context context = activity.getApplication();
        // With the app-op at its default mode and the permission denied, the app is not allowed to
        // write settings.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_SETTINGS);

        new PermissionRequester(request(Manifest.permission.WRITE_SETTINGS)).request(activity, 200);
        // Instead of a runtime request, the requester opens the system write-settings screen for
        // this package and reports no outcome.
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals("package:" + context.getPackageName(), started.getDataString());
        assertNull(shadow.getLastRequestedPermission());
        assertEquals(0, outcomes.size());

        // After the permission is granted, the same call reports granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        new PermissionRequester(request(Manifest.permission.WRITE_SETTINGS)).request(activity, 200);
        assertEquals("[granted]", outcomes.toString());
    }
}
