/*
 * Decides whether fingerprint unlock can be offered, using a FingerprintManager and a
 * KeyguardManager that init stores in static fields, so init must run before any check.
 * isFingerprintReady asks only whether the lock screen is secure and a fingerprint is enrolled,
 * and isTouchIdEnabled adds the OS version and the user's stored preference. checkFingerprintReady
 * walks the same conditions in order in answer to a user action, shows a snackbar or dialog for
 * the first one that fails and returns false. Every check catches exceptions, logs them and
 * answers false.
 */
package com.lorsatia.app.framework.utils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.View;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.view.FontManager;
import androidx.appcompat.app.AlertDialog;

public class FingerprintAuthHelper {
    private static FingerprintManager fingerprintManager;
    private static KeyguardManager keyguardManager;

    /**
     * Below Marshmallow both fields stay null, so later checks depend on their version test or
     * their catch block.
     */
    public static void init(Context context) {
        if (AndroidVersion.isMarshmallowOrLater()) {
            fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintReady() {
        try {
            // If init was never called the null field throws here, and the catch turns that into
            // false.
            return (keyguardManager.isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints());
        } catch (Exception ex) {
            LogHelper.logError(ex);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkFingerprintReady(View anchorView) {
        try {
            // Missing hardware and an older OS share the same "device support" snackbar.
            if (AndroidVersion.isMarshmallowOrLater() && fingerprintManager.isHardwareDetected()) {
                // Fingerprint unlock needs the app passcode to be enabled first
                PreferencesWrapper pre = PreferencesWrapper.getPreferences();
                // The passcode is checked before the system settings, so a user with no passcode
                // sees only this message even if the lock screen is also not secure.
                if (!pre.isPasscodeEnabled()) {
                    SnackbarHelper.showSnackbar(anchorView, anchorView.getContext().getString(R.string.fingerprint_enable_passcode_first));
                    return false;
                }
                // Checks whether lock screen security is enabled or not
                if (!keyguardManager.isKeyguardSecure()) {
                    // Show a message that lock screen security is not enabled
                    showEnableFingerprintDialog(anchorView.getContext());
                    return false;
                }
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    // Show a message that there are no fingerprints registered.
                    showEnableFingerprintDialog(anchorView.getContext());
                    return false;
                }
            } else {
                SnackbarHelper.showSnackbar(anchorView, anchorView.getContext().getString(R.string.fingerprint_need_device_support));
                return false;
            }
            // Reached only when hardware, passcode, a secure lock screen and enrolled fingerprints
            // are all present.
            return true;
        } catch (Exception ex) {
            LogHelper.logError(ex);
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isTouchIdEnabled() {
        try {
            // Short-circuit order keeps the preference read and the system calls from running on
            // older versions.
            return (AndroidVersion.isMarshmallowOrLater()
                    && PreferencesWrapper.getPreferences().isTouchIDEnable()
                    && isFingerprintReady());
        } catch (Exception ex) {
            LogHelper.logError(ex);
        }

        return false;
    }

    private static void showEnableFingerprintDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fingerprint_dlg_title);
        builder.setMessage(R.string.fingerprint_dlg_enable_system_msg);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() builds and displays the dialog and returns it, so the title font is applied to
        // the dialog already on screen.
        FontManager.applyDialogTitleFont(builder.show());
    }
}
