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
        frames();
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
                    if (i > 0) returnResult(finished, stack.get(i - 1).get());
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    changed = true;
                }
            }
            quiet = changed || working() ? 0 : quiet + 1;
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
        if (view == null) view = scrolledTo(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to tap: " + idOrText);
        if (tappedRow(view)) return;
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
        return described(views, idOrText);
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

    // --- sales area: an icon found by what it says to a screen reader (the toolbar's "Open
    // navigation menu"); a row of a list tapped as the list's item, lists scrolled to what is
    // looked for; the screen drawn frame by frame as time passes (the drawer slides); a result
    // handed back to the screen that asked for it; and the wait while the app is still fetching ---

    private static View described(List<View> views, String description) {
        for (View v : views) if (v.getContentDescription() != null && description.contentEquals(v.getContentDescription())) return v;
        return null;
    }

    /**
     * A finger tap on a row of a list (ListView, GridView...): the list itself handles it, as its
     * item click. Returns false when the view is in no such list.
     */
    private boolean tappedRow(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
            if (view.isClickable()) return false;
            view = (View) view.getParent();
        }
        if (!(view.getParent() instanceof android.widget.AdapterView)) return false;
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        settle();
        return true;
    }

    /**
     * Scrolls the visible lists (down, then up) a half screen at a time, as a finger does, until a
     * view with this id or text shows; null when none does.
     */
    private View scrolledTo(String idOrText) {
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        for (View v : views) {
            if (!(v instanceof android.widget.AbsListView) && !(v instanceof androidx.recyclerview.widget.RecyclerView)) continue;
            for (int direction : new int[] {1, -1}) {
                for (int i = 0; i < 100 && v.canScrollVertically(direction); i++) {
                    int dy = direction * Math.max(1, v.getHeight() / 2);
                    if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(dy);
                    else v.scrollBy(0, dy);
                    shadowOf(Looper.getMainLooper()).idle();
                    View found = find(idOrText);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen's frames: while the window has something to redraw (a drawer or a list settling),
     * time moves on by a frame and the window is drawn, for at most a second.
     */
    private void frames() {
        if (top() == null) return;
        View root = screenRoot();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && (i == 0 || root.isDirty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /**
     * An activity started for a result hands its result (a picked filter, a report...) to the one
     * that started it when it finishes, as Android does, before that one comes back.
     */
    private static void returnResult(Activity finished, Activity caller) {
        int requestCode;
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
            java.lang.reflect.Method find = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            find.setAccessible(true);
            Object target = find.invoke(instrumentation, finished.getIntent());
            java.lang.reflect.Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            requestCode = code.getInt(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        if (requestCode < 0) return;
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static {
        // On Android (VM "Dalvik") Retrofit hands a Call's answer to the main thread, where the
        // app's callbacks (the report, the report settings) touch the screen; this host's VM has
        // another name, so Retrofit is set up as on Android before the app makes its first call.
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

    /**
     * Whether the app is still fetching: one of its network or background threads (OkHttp's, its own
     * pool that its RxJava requests run on) is running rather than waiting for work.
     */
    private static boolean working() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("OkHttp") || name.startsWith("AsyncTask #") || name.startsWith("RxIoScheduler"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    // --- alerts area: a finger's drag up (or down) a list, resting before it lifts so the list
    // stops where it was dragged to (a list that loads more at its end hears the drag), and a
    // choice from the screen's options menu ---

    /** Drags a finger up across the view with this id (or text), to move a list on; or down, back. */
    public void scroll(String idOrText, boolean up) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to scroll: " + idOrText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * (up ? 0.9f : 0.1f);
        float to = at[1] + view.getHeight() * (up ? 0.1f : 0.9f);
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        for (int i = 2; i <= 4; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 410, android.view.MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }

    /** Chooses the item with this id name from the screen's options menu (the toolbar's "More options"). */
    public void menu(String id) {
        int itemId = app.getResources().getIdentifier(id, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        boolean shown = false;
        for (View v : views) {
            if (v instanceof androidx.appcompat.widget.Toolbar) {
                android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) v).getMenu().findItem(itemId);
                shown |= item != null && item.isVisible() && item.isEnabled();
            }
        }
        if (!shown) throw new IllegalArgumentException("no menu item: " + id);
        shadowOf(top()).clickMenuItem(itemId);
        settle();
    }
}
