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
        launchIntents.put(controller.get(), intent);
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
                    Activity finished = stack.remove(i).pause().stop().destroy().get();
                    if (wasTop && !stack.isEmpty()) returnResult(finished, stack.get(stack.size() - 1).get());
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

    // --- store area: a drop-down's item, and views inside one part of the screen ---

    /** Opens the drop-down list of the view with this id (a spinner) and taps its item showing this text. */
    public void choose(String id, String item) {
        tap(id);
        View popup = null;
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            popup = (View) roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<View> shown = new ArrayList<>();
        collect(popup, shown);
        for (View v : shown) {
            if (v instanceof TextView && item.contentEquals(((TextView) v).getText())) {
                press(popup, v);
                return;
            }
        }
        throw new IllegalArgumentException("no such item: " + item);
    }

    /**
     * Touches the visible view with this id name (or showing this text) where it is on the screen, and
     * lifts the finger: what lies there takes the tap, as a row of a list does.
     */
    public void touch(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to touch: " + idOrText);
        press(view.getRootView(), view);
    }

    private void press(View root, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // a list handles the tap a moment later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        settle();
    }

    /** The visible view with this id name, or else showing this text, inside the view with the id container. */
    public View findIn(String container, String idOrText) {
        View root = find(container);
        if (root == null) return null;
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) if (id != 0 && v.getId() == id) return v;
        for (View v : views) if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /** Drags a finger up across the view with this id (or text), a list: its content moves on by about its height. */
    public void scrollDown(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to scroll: " + idOrText);
        drag(view);
    }

    /** Scrolls the screen (what scrolls around the view with this id or text) until that view shows whole. */
    public void scrollTo(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to scroll to: " + idOrText);
        View scroller = (View) view.getParent();
        while (!scroller.canScrollVertically(1) && scroller.getParent() instanceof View) scroller = (View) scroller.getParent();
        int[] at = new int[2];
        int[] frame = new int[2];
        for (int i = 0; i < 20 && scroller.canScrollVertically(1); i++) {
            view.getLocationInWindow(at);
            scroller.getLocationInWindow(frame);
            if (at[1] + view.getHeight() <= Math.min(frame[1] + scroller.getHeight(), view.getRootView().getHeight())) break;
            drag(scroller);
        }
    }

    private void drag(View view) {
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * 0.9f;
        float to = view.getHeight() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 330, android.view.MotionEvent.ACTION_UP, x, to, 0));
        // the content glides on and comes to rest
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        settle();
    }

    private final java.util.Map<Activity, Intent> launchIntents = new java.util.HashMap<>();

    /** Hands a finished screen's result to the screen below, when that one started it for a result, as Android does. */
    private void returnResult(Activity finished, Activity below) {
        Intent request = launchIntents.remove(finished);
        try {
            shadowOf(below).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (NullPointerException notForResult) {
            // started without asking for a result
        }
    }

    /** Taps the view with this id (or text) inside the view with the id container. */
    public void tapIn(String container, String idOrText) {
        View view = findIn(container, idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to tap: " + idOrText + " in " + container);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }
}
