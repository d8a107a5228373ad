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
     * How long a person waits at the most for the app (to settle, or to show what they are about
     * to touch): far above any normal run, so that a busy machine only makes the tests slower.
     */
    public static final long PATIENCE_MILLIS = 5 * 60_000;

    /**
     * How far the device's clock moves on (not the machine's: it moves as the person waits) while
     * a person looks for what they are about to touch, the app idle, before they give up.
     */
    private static final long LOOK_MILLIS = 5_000;

    /**
     * Lets the app run until it is idle: the main looper, the services and activities it started
     * or finished, and its background work (requests and their answers) done, with nothing
     * changing for a few rounds; at most {@link #PATIENCE_MILLIS}.
     */
    public void settle() {
        long end = System.currentTimeMillis() + PATIENCE_MILLIS;
        int quiet = 0;
        while (quiet < 6) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the app is still busy: " + backgroundWork());
            shadowOf(Looper.getMainLooper()).idle();
            settingsTick();
            drawFrame();
            boolean changed = loadPages();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // an intent that no screen of the app answers (share, open in a browser) goes to the system
                if (next.getComponent() == null ? app.getPackageManager().resolveActivity(next, 0) != null
                        : next.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(next);
                    changed = true;
                } else {
                    handedToSystem.add(next);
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
            boolean working = backgroundWork() != null;
            quiet = changed || working ? 0 : quiet + 1;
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

    /**
     * A thread (other than this one) at work for the app: running in the app's code, its
     * libraries' or the stand-in's (a request, its answer), in a pool's task, or sleeping in them;
     * null when none is. Threads that wait for work, and the JVM's and the test host's own, are idle.
     */
    private static String backgroundWork() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread thread = e.getKey();
            StackTraceElement[] stack = e.getValue();
            if (thread == Thread.currentThread() || stack.length == 0) continue;
            boolean sleeping = thread.getState() == Thread.State.TIMED_WAITING
                    && stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().startsWith("sleep");
            if (thread.getState() != Thread.State.RUNNABLE && !sleeping) continue;
            for (StackTraceElement frame : stack) {
                String name = frame.getClassName();
                boolean poolTask = name.equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("runWorker")
                        && !sleeping;
                if (poolTask || !name.matches("(java|javax|jdk|sun|com\\.sun|org\\.junit|org\\.apache\\.maven|org\\.robolectric|device)\\..*")) {
                    return thread.getName() + " at " + stack[0];
                }
            }
        }
        return null;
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
        View view = await(idOrText, false);

        View row = view;
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) (row = view).getParent();
        if (view instanceof android.widget.AdapterView && row != view) {
            // a row of a list (the navigation drawer's, for one) is tapped through its list
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /**
     * The view with this id name (or text), as a person looks for it: on the screen, or scrolling
     * the lists to it (wholly shown, when whole); while it doesn't show, the person waits for the
     * app to be idle and the device's clock to move on (animations, delayed work), until it has
     * moved on {@link #LOOK_MILLIS} with the app idle all along.
     */
    private View await(String idOrText, boolean whole) {
        for (int waited = 0; ; waited += 100) {
            View view = whole ? null : find(idOrText);
            if (view != null) return view;
            try {
                return reveal(idOrText);
            } catch (IllegalArgumentException e) {
                if (waited >= LOOK_MILLIS) throw e;
            }
            letTimePass(100);
        }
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

    /**
     * The visible view with this id name, or else the first visible TextView with this text, or
     * else the first visible view with this description (icon buttons).
     */
    public View find(String idOrText) {
        View root = screenRoot();
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) if (id != 0 && v.getId() == id) return v;
        for (View v : views) if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) return v;
        for (View v : views) if (v.getContentDescription() != null && idOrText.contentEquals(v.getContentDescription())) return v;
        return null;
    }

    private View screenRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE || besideWindow(view)) return;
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
            if (v.isFocused()) sb.append(" focused");
            sb.append('\n');
        }
        int toasts = shadowOf(app).getShownToasts().size();
        if (toasts > toastsSeen) sb.append("  toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsSeen = toasts;
        return sb.toString();
    }

    // --- area charts (top charts, search, favourites) ---

    /** Taps the visible icon with this label (its content description), e.g. "Open navigation menu". */
    public void tapIcon(String label) {
        // The person looks for the icon a while (as for what they tap): the screen may still be loading.
        for (int waited = 0; waited <= LOOK_MILLIS; waited += 100) {
            List<View> views = new ArrayList<>();
            collect(screenRoot(), views);
            for (View v : views) {
                if (label.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) {
                    v.performClick();
                    passTime();
                    return;
                }
            }
            letTimePass(100);
        }
        throw new IllegalArgumentException("no icon labelled: " + label);
    }

    /**
     * Touches the visible view with this id name (or text) with a finger, down and up at its
     * middle, as on a row of a list (the drawer, the filter screen, the pickers).
     */
    public void touch(String idOrText) {
        View view = await(idOrText, true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        passTime();
    }

    /**
     * The visible view with this id name (or text), scrolling the lists on the screen (down, then
     * up, half a list at a time, as a finger does) until it shows.
     */
    public View reveal(String idOrText) {
        View found = find(idOrText);
        if (wholly(found)) return found;
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        for (View list : views) {
            if (!(list instanceof android.widget.AbsListView) && !(list instanceof androidx.recyclerview.widget.RecyclerView)) continue;
            for (int direction : new int[] {1, -1}) {
                for (int i = 0; i < 100 && list.canScrollVertically(direction); i++) {
                    int dy = direction * Math.max(1, list.getHeight() / 2);
                    if (list instanceof android.widget.AbsListView) ((android.widget.AbsListView) list).scrollListBy(dy);
                    else list.scrollBy(0, dy);
                    shadowOf(Looper.getMainLooper()).idle();
                    found = find(idOrText);
                    if (wholly(found)) return found;
                }
            }
        }
        throw new IllegalArgumentException("not on the screen: " + idOrText);
    }

    private static boolean wholly(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /**
     * A second passes on the screen, a frame drawn every 50 ms (drawers slide, pressed rows click),
     * then the app settles.
     */
    private void passTime() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            View root = screenRoot();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        settle();
    }

    /**
     * An activity started for a result hands its result (the filter screen's) to the one that
     * started it when it finishes, as Android does, before that one comes back. (As the sales
     * area's.)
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
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f;
                float y = at[1] + v.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                popup.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                popup.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                // the list handles the tap a moment later
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no such item: " + item);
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

    /** Taps the view with this id (or text) inside the view with the id container. */
    public void tapIn(String container, String idOrText) {
        View view = findIn(container, idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to tap: " + idOrText + " in " + container);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    // --- added for the insights area: frames drawn while something animates (the navigation
    // drawer slides open and shut), pages of a pager off the screen left out of what it shows, a
    // vertical drag (scroll), web pages that start and finish loading, results handed back to the
    // screen that asked for one, and what the app hands to the system ---

    private Bitmap frame;

    /** Draws the window as a device draws its frames: a few per round, while something animates. */
    private void drawFrame() {
        for (int i = 0; i < 10; i++) {
            Activity top = top();
            if (top == null) return;
            View root = top.getWindow().getDecorView();
            if (root.getWidth() == 0 || root.getHeight() == 0) return;
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            long before = android.os.SystemClock.uptimeMillis();
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idle();
            if (android.os.SystemClock.uptimeMillis() == before) return;
        }
    }

    /** A laid-out view wholly left or right of the window (a page of a pager not on screen). */
    private static boolean besideWindow(View view) {
        if (view.getWidth() == 0) return false;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() <= 0 || at[0] >= view.getRootView().getWidth();
    }

    /** Drags a finger up (to scroll down) or down across the view with this id (or text). */
    public void scroll(String idOrText, boolean down) {
        View view = find(idOrText);
        if (view == null) throw new IllegalArgumentException("nothing to scroll: " + idOrText);
        android.graphics.Rect seen = new android.graphics.Rect();
        view.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX();
        float from = seen.top + seen.height() * (down ? 0.9f : 0.1f);
        float to = seen.top + seen.height() * (down ? 0.1f : 0.9f);
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }

    private final java.util.Map<android.webkit.WebView, String> pagesLoaded = new java.util.WeakHashMap<>();

    /**
     * As a browser engine tells its page client: each page that a web view was asked to load
     * starts and finishes loading (nothing is fetched; no script runs). True if any did.
     */
    private boolean loadPages() {
        Activity top = top();
        if (top == null) return false;
        List<android.webkit.WebView> webViews = new ArrayList<>();
        webViews(top.getWindow().getDecorView(), webViews);
        boolean loaded = false;
        for (android.webkit.WebView web : webViews) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(pagesLoaded.get(web))) continue;
            pagesLoaded.put(web, url);
            android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
                client.onPageFinished(web, url);
            }
            loaded = true;
        }
        return loaded;
    }

    private static void webViews(View view, List<android.webkit.WebView> out) {
        if (view instanceof android.webkit.WebView) out.add((android.webkit.WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** What the app handed to the system, in order: shares, links for a browser, other apps' screens. */
    public final List<Intent> handedToSystem = new ArrayList<>();

    // --- home area: the toolbar's menu, lists scrolled to a view, a tap on a view near another (a
    // card's own button), a finger held and dragged, and time passing (cards dragged and swiped
    // away in the home screen's edit mode) ---

    /** Picks the item with this id name or title from the screen's toolbar menu (its icons or its overflow). */
    public void menu(String idOrTitle) {
        List<View> views = new ArrayList<>();
        collect(screenRoot(), views);
        int id = app.getResources().getIdentifier(idOrTitle, "id", app.getPackageName());
        for (View v : views) {
            if (!(v instanceof androidx.appcompat.widget.Toolbar)) continue;
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) v).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                android.view.MenuItem item = menu.getItem(i);
                if (item.isVisible() && item.isEnabled() && (item.getItemId() == id || idOrTitle.contentEquals(item.getTitle()))) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                    letTimePass(500);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no menu item: " + idOrTitle);
    }


    /**
     * Taps the view with this id name or text that goes with the view showing {@code near} (the
     * first one in the smallest group holding both, within the same row of a list), e.g. the
     * "See all" of the card titled "Favorites"; the lists are scrolled to show it first.
     */
    public void tapNear(String near, String idOrText) {
        View view = near(near, idOrText);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /**
     * The view with this id name or text that goes with the view showing {@code near} (see
     * tapNear); the person waits for it to show, as for a part still loading.
     */
    public View near(String near, String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        long end = System.currentTimeMillis() + PATIENCE_MILLIS;
        do {
            View anchor = reveal(near);
            // Rows of a list are parts of their own: the search stops at the row holding the view.
            for (android.view.ViewParent p = anchor.getParent(); p instanceof ViewGroup && !isList(p); p = p.getParent()) {
                List<View> views = new ArrayList<>();
                collect((View) p, views);
                for (View v : views) if (id != 0 && v.getId() == id) return v;
                for (View v : views) if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) return v;
            }
            letTimePass(200);
        } while (System.currentTimeMillis() < end);
        throw new IllegalArgumentException("nothing near " + near + ": " + idOrText);
    }

    private static boolean isList(Object view) {
        return view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.AdapterView;
    }

    /**
     * Holds a finger on the view {@code from} (found with {@link #find} or {@link #near})
     * and drags it slowly onto the view {@code to}, the screen redrawn as it moves; then lifts it.
     */
    public void drag(View from, View to) {
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float x = a[0] + from.getWidth() / 2f;
        float y0 = a[1] + from.getHeight() / 2f;
        float y1 = b[1] + to.getHeight() / 2f;
        View root = from.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        // Frames come only as the clock moves on, as on a screen: a row held at the list's edge
        // scrolls it a frame at a time, where each frame would otherwise ask for the next at once.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
            for (int i = 1; i <= 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                long now = android.os.SystemClock.uptimeMillis();
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, now, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 30, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            long now = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, now, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        letTimePass(1000);
    }

    /** The person waits: the device's clock moves on (animations run to their end), then the app settles. */
    public void letTimePass(long millis) {
        for (long waited = 0; waited < millis; waited += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        settle();
    }

    /**
     * Reads a list from its top to its end as a finger scrolls it: for each row of the list with
     * id name {@code listId} in order, the text of its first view with id name {@code id} that
     * shows, from the list's top; then scrolls back up.
     */
    public List<String> readList(String listId, String id) {
        View found = find(listId);
        if (!(found instanceof androidx.recyclerview.widget.RecyclerView)) throw new IllegalArgumentException("no list: " + listId);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) found;
        int itemId = app.getResources().getIdentifier(id, "id", app.getPackageName());
        java.util.TreeMap<Integer, String> rows = new java.util.TreeMap<>();
        int scrolled = 0;
        for (int i = 0; i < 100 && list.canScrollVertically(-1); i++) {
            list.scrollBy(0, -Math.max(1, list.getHeight() / 2));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 100; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                int position = list.getChildAdapterPosition(row);
                List<View> views = new ArrayList<>();
                collect(row, views);
                for (View v : views) {
                    if (v.getId() == itemId && v instanceof TextView && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                        rows.putIfAbsent(position, ((TextView) v).getText().toString());
                        break;
                    }
                }
            }
            if (!list.canScrollVertically(1)) break;
            int dy = Math.max(1, list.getHeight() / 3);
            list.scrollBy(0, dy);
            scrolled += dy;
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.scrollBy(0, -scrolled);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(rows.values());
    }

    /** The person waits until a view with this id name or text shows; returns it. */
    public View waitFor(String idOrText) {
        long end = System.currentTimeMillis() + PATIENCE_MILLIS;
        View view;
        while ((view = find(idOrText)) == null && System.currentTimeMillis() < end) letTimePass(100);
        if (view == null) throw new IllegalArgumentException("never showed: " + idOrText);
        return view;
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
                for (int i = 0; i < 100 && !shows(find(idOrText)) && v.canScrollVertically(direction); i++) {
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

    /** Whether the view shows whole, or fills at least half the screen's height. */
    private static boolean shows(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(shown)
                && (shown.height() == view.getHeight() || shown.height() >= view.getRootView().getHeight() / 2);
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
