package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/**
 * The device and the person, for the start command and the tests: it starts the API stand-in,
 * points the app's base-URL preferences at it, launches the app from its launcher activity as
 * Android would, and then only does what a person does on the screen (tap, type, back), starting
 * the activities that the app asks for and finishing those it finishes. It calls no app method.
 */
public class Device {
    public final ApiServer server;
    private final Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;

    private Device(ApiServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /** Starts the server and the app (signed out on a fresh install). */
    public static Device start() throws IOException {
        Device device = new Device(ApiServer.start(0, Paths.get(ApiServer.DEFAULT_DATA)));
        SharedPreferences prefs = device.app.getSharedPreferences("lorsatia", 0);
        prefs.edit()
                .putString("com.lorsatia.app.API_BASE_URL", device.server.baseUrl())
                .putString("com.lorsatia.app.API_V2_BASE_URL", device.server.baseUrl())
                .putString("com.lorsatia.app.MARKET_API_BASE_URL", device.server.baseUrl())
                .commit();
        Intent launcher = device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName());
        device.launch(launcher);
        device.settle();
        return device;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        server.stop();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void launch(Intent intent) {
        Class<? extends Activity> type = activityClass(intent);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run: the main looper and background requests, then the activities it started
     * or finished, until nothing changes for a while (at most 10 s).
     */
    public void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            settingsTick();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null || next.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(next);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    changed = true;
                }
            }
            quiet = changed ? 0 : quiet + 1;
            if (!changed) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    // --- what a person does ---

    /** From the start of a fresh install: swipes through the onboarding pages and taps Done. */
    public void passOnboarding() {
        while (find("on_boarding_done_button") == null) swipe("on_boarding_view_pager", true);
        tap("on_boarding_done_button");
    }

    /** From the start of a fresh install: passes the onboarding and signs in on the sign-in screen. */
    public void signIn(String username, String password) {
        passOnboarding();
        type("email", username);
        type("password", password);
        tap("sign_in_button");
    }

    /** Leaves the app (all its screens finish) and launches it again from the launcher. */
    public void restart() {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).pause().stop().destroy();
        stack.clear();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** The text of the view with this id name, or null when no such view is visible. */
    public String text(String id) {
        View view = find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Taps the visible view with this id name, or else the one showing this text. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to tap: " + idOrText);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Drags a finger across the view with this id (or text) to the left or the right. */
    public void swipe(String idOrText, boolean toLeft) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to swipe: " + idOrText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * (toLeft ? 0.9f : 0.1f);
        float to = at[0] + view.getWidth() * (toLeft ? 0.1f : 0.9f);
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, to, y, 0));
        settle();
    }

    public void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field: " + id);
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    /** Presses the keyboard's action key (Go, Next, Done...) while typing in this field. */
    public void enter(String id) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field: " + id);
        EditText field = (EditText) view;
        field.requestFocus();
        field.onEditorAction(field.getImeActionId() != 0 ? field.getImeActionId()
                : field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
    }

    public void back() {
        Activity top = top();
        if (top != null) top.onBackPressed();
        settle();
    }

    public void shot(String file) throws IOException {
        View root = screenRoot();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible view with this id name, or else the first visible TextView with this text. */
    public View find(String idOrText) {
        View root = screenRoot();
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) if (id != 0 && v.getId() == id) return v;
        for (View v : views) if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    private View screenRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** What the screen shows: the activity, then each visible view with an id or text. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        if (top == null) return sb.toString();
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        for (View v : views) {
            String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : null;
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            if (name == null && (text == null || text.isEmpty())) continue;
            sb.append("  ").append(name == null ? "-" : name).append(" [").append(v.getClass().getSimpleName()).append(']');
            if (text != null && !text.isEmpty()) sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (v instanceof EditText && ((EditText) v).getError() != null) sb.append(" error=\"").append(((EditText) v).getError()).append('"');
            if (v instanceof android.widget.CompoundButton) sb.append(((android.widget.CompoundButton) v).isChecked() ? " checked" : " unchecked");
            if (!v.isEnabled()) sb.append(" disabled");
            if (v.isSelected()) sb.append(" selected");
            sb.append('\n');
        }
        int toasts = shadowOf(app).getShownToasts().size();
        if (toasts > toastsSeen) sb.append("  toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsSeen = toasts;
        return sb.toString();
    }

    // --- settings area: between looks the device's clock moves on and the window is drawn (delayed
    // work runs, the drawer slides); the services that the app starts run, as Android runs them;
    // and what a person does besides the screen: an icon tapped by its label, a finger on a list's
    // row, leaving the app and coming back, the screen turning on, a finger on the fingerprint
    // sensor, the push service giving a new token or a message, a tap on a notification ---

    private Bitmap settingsFrame;
    private int serviceStarts;

    static {
        // On Android (VM "Dalvik") Retrofit hands a call's answer to the main thread, where the
        // app's callbacks expect it; this host's VM has another name, so Retrofit is set up as on
        // Android before the app makes its first call.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Device.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private void settingsTick() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) runService(service);
        if (top() == null) return;
        View root = screenRoot();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (settingsFrame == null || settingsFrame.getWidth() != root.getWidth() || settingsFrame.getHeight() != root.getHeight()) {
            settingsFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(settingsFrame));
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            if (!intent.getComponent().getPackageName().equals(app.getPackageName())) return;
            name = intent.getComponent().getClassName();
        } else {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || !info.serviceInfo.packageName.equals(app.getPackageName())) return;
            name = info.serviceInfo.name;
        }
        try {
            Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent)
                    .create().startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the visible icon with this label (what it says to a screen reader), e.g. "Open navigation menu". */
    public void tapIcon(String label) {
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        for (View v : views) {
            if (v.getContentDescription() != null && label.contentEquals(v.getContentDescription())) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no icon labelled: " + label);
    }

    /** A finger down and up on the middle of the visible view with this id name or text (a list's row). */
    public void touch(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to touch: " + idOrText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Types on the on-screen keyboard into the view with this id name that takes typing without
     * being a text box (the passcode's digit boxes), one key at a time.
     */
    public void keyIn(String id, String text) {
        View view = find(id);
        if (view == null || !view.onCheckIsTextEditor() && !view.isFocusable()) throw new IllegalArgumentException("nothing to type into: " + id);
        view.requestFocus();
        android.view.inputmethod.InputConnection keyboard = view.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        for (int i = 0; i < text.length(); i++) {
            keyboard.commitText(text.substring(i, i + 1), 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Scrolls the visible lists with a finger, a half screen at a time, until this id or text shows. */
    public void scrollTo(String idOrText) {
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        for (View v : views) {
            if (!(v instanceof android.widget.AbsListView) && !(v instanceof androidx.recyclerview.widget.RecyclerView)
                    && !(v instanceof android.widget.ScrollView) && !(v instanceof androidx.core.widget.NestedScrollView)) continue;
            for (int direction : new int[] {1, -1}) {
                for (int i = 0; i < 100 && find(idOrText) == null && v.canScrollVertically(direction); i++) {
                    int dy = direction * Math.max(1, v.getHeight() / 2);
                    if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(dy);
                    else v.scrollBy(0, dy);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        if (find(idOrText) == null) throw new IllegalArgumentException("nothing shows: " + idOrText);
        settle();
    }

    private static android.app.ActivityManager.RunningAppProcessInfo process(Application app, int importance) {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        info.importance = importance;
        return info;
    }

    /** The home button: the app's screen stops and its process is in the background. */
    public void leave() {
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setProcesses(java.util.Collections.singletonList(
                process(app, android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)));
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    /** Back to the app (from the recent apps): its process is in the foreground and its screen starts again. */
    public void comeBack() {
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setProcesses(java.util.Collections.singletonList(
                process(app, android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    /** The screen is turned off and on again while the app is shown. */
    public void screenOffAndOn() {
        stack.get(stack.size() - 1).pause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        stack.get(stack.size() - 1).resume();
        settle();
    }

    /** The device has a secure lock screen and an enrolled finger. */
    public void enrollFingerprint() {
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        org.robolectric.shadows.ShadowFingerprintManager sensor =
                org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    /** The enrolled finger (or, when known is false, another one) on the fingerprint sensor. */
    public void fingerprint(boolean known) {
        org.robolectric.shadows.ShadowFingerprintManager sensor =
                org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        if (known) sensor.authenticationSucceeds();
        else sensor.authenticationFails();
        settle();
    }

    /** The push service gives this install a new token and tells the app's messaging service. */
    public void pushToken(String token) {
        com.google.firebase.iid.FirebaseInstanceId.handOut(app, token);
        // Told to the app's messaging service: the one that takes its messages.
        android.content.pm.ResolveInfo messaging = app.getPackageManager().resolveService(
                new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        if (messaging != null) {
            app.startService(new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(app.getPackageName(), messaging.serviceInfo.name).putExtra("token", token));
        }
        settle();
    }

    /** A push message with these data fields arrives for the app. */
    public void push(java.util.Map<String, String> data) {
        Intent intent = new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setPackage(app.getPackageName());
        for (java.util.Map.Entry<String, String> field : data.entrySet()) intent.putExtra(field.getKey(), field.getValue());
        app.startService(intent);
        settle();
    }

    /** The notifications shown in the status bar, each as "title: text". */
    public List<String> notifications() {
        List<String> shown = new ArrayList<>();
        for (android.service.notification.StatusBarNotification n
                : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            android.os.Bundle extras = n.getNotification().extras;
            shown.add(extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                    + extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /** Taps the notification whose title or text is this; an auto-cancel one goes away. */
    public void tapNotification(String text) {
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            android.app.Notification notification = n.getNotification();
            if (text.contentEquals(String.valueOf(notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                    || text.contentEquals(String.valueOf(notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                try {
                    notification.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                if ((notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(n.getTag(), n.getId());
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no notification: " + text);
    }
}
