/*
 * Checks for and requests WRITE_EXTERNAL_STORAGE, and explains the need with an alert dialog.
 * checkStoragePermission chooses between the system prompt and the dialog. The dialog's positive
 * button requests the permission on its first press and opens the app's settings page on later
 * presses, tracked by a flag in the default SharedPreferences. A static field holds the dialog
 * while it is shown, so showPermissionDialog doesn't open a second one.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarofen.base.R;
import com.brarofen.base.config.GlobalConfig;

public class StoragePermissionHelper {

    /**
     * Set when showPermissionDialog builds a dialog and cleared by that dialog's dismiss listener.
     */
    private static Dialog permissionDialog;

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
                GlobalConfig.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkStoragePermission(Activity activity, boolean showCancel,
                                              boolean ingoreCheck) {
        // we have no storage permission
        if (VersionChecks.isAtLeastM() && !hasStoragePermission()) {
            // Nothing happens when VersionChecks.isAtLeastM is false or the permission is held.
            // The dialog appears when Android says a rationale is due or ingoreCheck is true; the
            // system prompt is requested only when neither holds.
            boolean showSettingDialog =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ingoreCheck;
            if (showSettingDialog) {
                showPermissionDialog(activity, showCancel);
            } else if (!ingoreCheck) {
                requestStoragePermission(activity);
            }
        }
    }

    public static void showPermissionDialog(Activity activity, boolean showCancel) {
        if (activity.isFinishing()) {
            return;
        }

        // A dialog that is already showing is left alone, and activities that aren't
        // AppCompatActivity get no dialog.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            if (activity instanceof AppCompatActivity) {
                permissionDialog = buildPermissionDialog(activity, showCancel);
                if (permissionDialog != null) {
                    permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clears the field only if it still points at this dialog, so an older
                            // dialog's dismissal can't drop a newer one.
                            if (permissionDialog == dialog) {
                                permissionDialog = null;
                            }
                        }
                    });
                }
            }
        }
    }

    private static Dialog buildPermissionDialog(final Activity activity, boolean showCancel) {
        if (activity.isFinishing()) {
            return null;
        }

        // setCancelable(false) makes back presses and outside taps leave the dialog open; only its
        // buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.allow_storage_access_title))
                .setMessage(activity.getString(R.string.allow_storage_access_description))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(activity.getString(R.string.permission_ask_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        // The flag is false until the button is first pressed. So the first press
                        // shows the system prompt, and every later press opens the app details
                        // settings screen.
                        boolean userDeclinedStorageAccess = sp.getBoolean("user_declined_storage_access", false);

                        if (!userDeclinedStorageAccess) {
                            requestStoragePermission(activity);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse(
                                    "package:" + GlobalConfig.getAppContext().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // A failure to open settings, such as no activity handling the
                                // intent, is ignored.
                                activity.startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        }

                        // Set after either branch, so it records that the button was pressed, not
                        // what the user answered.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("user_declined_storage_access", true);
                        editor.apply();
                    }
                }).setCancelable(false);
        if (showCancel) {
            builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setCancelable(false);
        }
        // show creates and displays the dialog, and returns it so the caller can track it.
        return builder.show();
    }

    public static void requestStoragePermission(Activity activity) {
        try {
            // The result arrives in the activity's onRequestPermissionsResult with request code
            // 0xFF (255).
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0xFF);
        } catch (ActivityNotFoundException ignored) {
            // If the request can't start, a short toast shows the access description instead.
            ToastHelper.showShortToast(activity, R.string.allow_storage_access_description);
        }
    }
}
