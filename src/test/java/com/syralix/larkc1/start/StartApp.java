package com.syralix.larkc1.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syralix.standin.StandInDevices;
import com.syralix.standin.UsbStandIn;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.standin.StandInAudioRecord;
import com.syralix.standin.StandInGatt;
import com.syralix.standin.StandInUsbConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's runner (start.sh; left out of normal test runs by app/pom.xml). Starts the manifest's
 * Application and launcher activity (or -Dstart.activity), runs the step file -Dstart.steps, and after the start and
 * each step prints the texts on screen (and the address a web view shows) and saves app/target/screens/step-NN.png.
 * Steps, one a line ('#' starts a comment): click ID, clicktext TEXT, tap ID FRACTION, swipe LIST POSITION, clickrow LIST POSITION, menu LIST POSITION INDEX,
 * drag LIST FROM TO, type ID TEXT, code ID TO, scan, pick FILE, back, unplug, wait MS, start ACTIVITY. click, clicktext and clickrow
 * act as a finger's tap: a disabled view, one that is not clickable (nor any of its ancestors), one not shown, or one under a shown dialog takes none (a line says why). The extra device=NAME[,NAME] selects device stand-ins (stubs/devices: c6303, c6201, c6118, hidmic, c6108,
 * c6201-ble, blemic, earphone) instead of becoming an intent extra.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// OnlineNetworkUtils: utilcode's network check asks a public host, which this machine can't reach (the app's update check needs it)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StandInUsbConnection.class, StandInGatt.class, StandInAudioRecord.class,
        com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils.class}, instrumentedPackages = {"com.blankj.utilcode.util"})
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens = new File("target/screens");
    private Application app;
    private UsbStandIn usbStandIn;
    private int step;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's bindService to its own manifest services creates the service at the first bind and answers with
        // its onBind binder (unbinding the last one destroys it), as the system does (Robolectric's real bound services).
        System.setProperty("robolectric.bindRealServices", "true");
        // Frames come as the app's time passes, as on a device: Robolectric's default draws the next frame at once and
        // moves the clock a frame on, so a view that animates for as long as it is fed (the C6303 level meters, fed by
        // the receiver's voice through StandInAudioRecord) kept the looper's idle() from returning.
        ShadowChoreographer.setPaused(true);
        say("application " + app.getClass().getName());
        // The user has granted the microphone, as the pages' level meters ask (else blankj's permission activity covers them).
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The system's network: a default network with internet access, and its sticky connectivity broadcast.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The platform's media decoding, which Robolectric lacks: a local WAV file that the app's MediaPlayer opens
        // plays for as long as its header says (byte rate at offset 28, the data after the 44-byte header).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = new File(String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")));
            int millis = 0;
            try (java.io.RandomAccessFile wav = new java.io.RandomAccessFile(file, "r")) {
                wav.seek(28);
                int byteRate = Integer.reverseBytes(wav.readInt());
                millis = byteRate > 0 ? (int) ((wav.length() - 44) * 1000 / byteRate) : 0;
            } catch (java.io.IOException notAFile) {
                // not a local file: no length
            }
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(millis, 0);
        });
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        Intent intent = startIntent(System.getProperty("start.activity", "").trim());
        for (String extra : System.getProperty("start.extras", "").split("\\|")) {
            if (!extra.contains("=")) {
                continue;
            }
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (key.equals("data")) {
                // a path ('/m/points') is on the stand-in server's web host
                intent.setData(Uri.parse(value.startsWith("/")
                        ? com.syralix.account.AccountTestServer.INSTANCE.getUrl() + value.substring(1) : value));
            } else if (key.equals("account") && value.equals("oversea")) {
                // the account part as the overseas flavour sets it up (its channel: e-mail sign-in, the change-email
                // row); the build is the china flavour
                com.syralix.account.AccountManager.INSTANCE.init(app, new com.syralix.account.data.Options.Builder()
                        .setChannel(com.syralix.account.data.Options.CHANNEL_OVERSEA).setDebugMode(1)
                        .setDebugBaseUrl(com.syralix.account.AccountTestServer.INSTANCE.getUrl()).build());
                say("account part as the overseas flavour");
            } else if (key.equals("device")) for (String name : value.split(",")) {
                // A device stand-in (stubs/devices), plugged in or advertising before the app starts; two at once
                // (device=c6201,c6201-ble) are the mixer on both links.
                Object standIn = StandInDevices.select(app, name);
                if (standIn instanceof UsbStandIn) {
                    // the product the app talks to, as the home sets it when it opens the plugged-in device's page
                    HlDevice.INSTANCE.setProductId(((UsbStandIn) standIn).getProductId());
                    // a named screen opens as from the home, whose USB service (HLMainActivity binds it) has linked the device
                    if (!System.getProperty("start.activity", "").trim().isEmpty()) {
                        app.bindService(new Intent(app, com.syralix.usbmic.core.USBHIDService.class), new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                            }
                        }, Context.BIND_AUTO_CREATE);
                    }
                    // and the device its pages take as their "device" extra
                    intent.putExtra("device", ((UsbStandIn) standIn).getUsbDevice());
                    usbStandIn = (UsbStandIn) standIn;
                }
                say("device stand-in " + name);
            } else {
                intent.putExtra(key, value);
            }
        }
        if (System.getProperty("start.extras", "").contains("device=")) {
            // the app links to the plugged-in device before the screen opens, as after the home has found it
            pass(3000);
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        show("start");

        String steps = System.getProperty("start.steps", "").trim();
        if (steps.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (top() == null) {
                say("no activity is left, so '" + line + "' and the steps after it are not run");
                return;
            }
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "click":
                    tap(find(words[1]), words[1]);
                    break;
                case "tap": {
                    // a touch down and up at that fraction of the view's width, half way down (seek bars, sliders)
                    View view = find(words[1]);
                    float x = view.getWidth() * Float.parseFloat(words[2]);
                    float y = view.getHeight() / 2f;
                    long now = android.os.SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
                case "clicktext": {
                    // the shown view with that text, or its nearest clickable ancestor (views made in code, without ids)
                    String text = words[1] + (words.length > 2 ? " " + words[2] : "");
                    tap(findText(text), text);
                    break;
                }
                case "swipe": {
                    // a finger drags the row at that adapter position from its right edge to its left (opens its menu)
                    View row = row(words[1], Integer.parseInt(words[2].trim()));
                    int[] at = new int[2];
                    row.getLocationInWindow(at);
                    float y = at[1] + row.getHeight() / 2f;
                    gesture(row, at[0] + row.getWidth() - 2f, y, at[0] + 2f, y, 0);
                    break;
                }
                case "clickrow": {
                    // the row at that adapter position of the list: scrolled into view as a finger would, then tapped
                    list(words[1]).scrollToPosition(Integer.parseInt(words[2].trim()));
                    frames();
                    // the finger lands on the row's middle: the clickable view there takes it (a row's card inside a
                    // holder's frame, as CleanAdapter's placeholder holds it)
                    View row = row(words[1], Integer.parseInt(words[2].trim()));
                    View under = under(row, row.getWidth() / 2f, row.getHeight() / 2f);
                    tap(under != null ? under : row, words[1] + " row " + words[2].trim());
                    break;
                }
                case "menu": {
                    // a tap on the item at that index of the open menu of the row at that adapter position
                    String[] where = words[2].trim().split("\\s+");
                    View menu = find(row(words[1], Integer.parseInt(where[0])), "swipe_right");
                    View item = ((ViewGroup) menu).getChildAt(Integer.parseInt(where[1]));
                    int[] at = new int[2];
                    item.getLocationInWindow(at);
                    float x = at[0] + item.getWidth() / 2f;
                    float y = at[1] + item.getHeight() / 2f;
                    gesture(item, x, y, x, y, 0);
                    break;
                }
                case "drag": {
                    // a long press on the row at the first adapter position, then a move onto the row at the second
                    String[] where = words[2].trim().split("\\s+");
                    View row = row(words[1], Integer.parseInt(where[0]));
                    View target = row(words[1], Integer.parseInt(where[1]));
                    int[] at = new int[2];
                    row.getLocationInWindow(at);
                    float x = at[0] + row.getWidth() / 2f;
                    float y = at[1] + row.getHeight() / 2f;
                    // past the target's top edge (down) or above its bottom edge (up) by a quarter row
                    float by = target.getTop() - row.getTop() + Math.signum(target.getTop() - row.getTop()) * row.getHeight() / 4f;
                    gesture(row, x, y, x, y + by, android.view.ViewConfiguration.getLongPressTimeout() + 100);
                    break;
                }
                case "type":
                    ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "code":
                    // the code the stand-in server last "sent" to this phone number or email
                    ((EditText) find(words[1])).setText(com.syralix.account.AccountTestServer.INSTANCE.getServer().sentCode(words[2]));
                    break;
                case "scan": {
                    // another client shows a login QR code (the stand-in server opens its session, as for that
                    // client's request) and the phone's scan result opens the confirm page with it
                    String qr = com.syralix.account.AccountTestServer.INSTANCE.getServer().newQrCode();
                    say("another client shows the login QR code " + qr);
                    com.syralix.account.router.AccountNavigator.INSTANCE.openQrCodeLogin(qr);
                    break;
                }
                case "pick":
                    pick(words[1] + (words.length > 2 ? " " + words[2] : ""));
                    break;
                case "back":
                    back();
                    break;
                case "unplug":
                    // the USB stand-in is pulled out (the system drops it and sends the detach broadcast)
                    usbStandIn.detach(app);
                    break;
                case "wait":
                    pass(Long.parseLong(words[1]));
                    break;
                case "start":
                    // the shown activity starts that one (a screen that nothing in the app starts, over the one shown)
                    top().startActivity(startIntent(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            settle();
            show(line);
        }
    }

    /**
     * A finger's tap on the view: it clicks a shown, enabled view of a window that no dialog covers (a view scrolled
     * out of sight is first scrolled into view, as a finger would). A view that is not clickable passes the touch to
     * its nearest clickable ancestor, as a touch goes up to the parent that takes it. A view that is disabled or not
     * clickable (nor any of its ancestors), one not on screen, or one in a window under a shown dialog takes no tap:
     * nothing happens, and a [start] line says why.
     */
    private void tap(View view, String what) {
        String why = null;
        View taker = view;
        while (!taker.isClickable() && taker.getParent() instanceof View) {
            taker = (View) taker.getParent();
        }
        if (!view.isShown() || !onScreen(view)) {
            why = "it is not shown";
        } else if (!taker.isClickable()) {
            why = "it is not clickable";
        } else if (!taker.isEnabled()) {
            why = "it is disabled";
        } else {
            List<View> windows = windows();
            for (int i = windows.indexOf(view.getRootView()) + 1; i < windows.size(); i++) {
                // a window over it that is focusable and touch-modal (a dialog) takes every touch
                int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
                if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                    why = "it is in a window under a shown dialog";
                }
            }
        }
        if (why == null) {
            taker.performClick();
        } else {
            say("tap on " + what + " does nothing: " + why);
        }
    }

    /**
     * The view that a touch at (x, y) of this view (its own coordinates) reaches: the deepest shown clickable view
     * under that point, the top child first, as the window dispatches a touch; null if none under it is clickable.
     */
    private static View under(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View hit = under(child, cx, cy);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Whether some of the view is on screen, after it is scrolled into view if a scrolling parent can. */
    private static boolean onScreen(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        if (view.getGlobalVisibleRect(rect)) {
            return true;
        }
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        frames();
        if (view.getGlobalVisibleRect(rect)) {
            return true;
        }
        // a scrolling parent padded at its bottom (room for a bar over it) scrolls only to its padding: a finger
        // scrolls on by the padding
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).canScrollVertically(1)) {
                ((View) parent).scrollBy(0, ((View) parent).getPaddingBottom());
                frames();
                break;
            }
        }
        return view.getGlobalVisibleRect(rect);
    }

    /** The item view of the row at that adapter position of the list with that id name that is on screen. */
    private View row(String listId, int position) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list(listId).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new IllegalArgumentException("list '" + listId + "' shows no row at " + position);
        }
        return holder.itemView;
    }

    /** The list with that id name that is on screen, the top window first. */
    private androidx.recyclerview.widget.RecyclerView list(String listId) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> lists = new ArrayList<>();
            findAll(windows.get(i), listId, lists);
            for (View list : lists) {
                // a list of a page beside the shown one (a pager keeps both) is not on screen
                if (list.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return (androidx.recyclerview.widget.RecyclerView) list;
                }
            }
        }
        throw new IllegalArgumentException("no list with id '" + listId + "' on screen");
    }

    /**
     * A finger down at (x0, y0) of the window that holds the view, held for holdMs (a long press), moved in ten
     * steps to (x1, y1) with a frame after each, and lifted: the window's root view dispatches each event.
     */
    private void gesture(View view, float x0, float y0, float x1, float y1, long holdMs) throws InterruptedException {
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (holdMs > 0) {
            pass(holdMs);
        }
        if (x1 != x0 || y1 != y0) {
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                        android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            }
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * The system photo picker hands that image file to the picture request the shown activity made (PickVisualMedia):
     * its result is a content Uri of the picker's provider (SystemPhotoPicker), as the picker's is.
     */
    private void pick(String path) {
        File file = new File(path).getAbsoluteFile();
        say("the photo picker hands " + file + " as " + SystemPhotoPicker.pick(top(), file));
    }

    /** Lets that much time pass on the main looper, and up to 3 s of real time for background work (server calls, the device link), running what it posts. */
    private static void pass(long ms) throws InterruptedException {
        // in 50 ms slices, with the real time spread over them, so a delayed post sees what background work has done
        long slices = Math.max(1, ms / 50);
        long real = Math.min(3000, ms) / slices;
        for (long i = 0; i < slices; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / slices));
            Thread.sleep(real);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The named activity (full name, '.Name' in the app package, or a simple name from the manifest), else the launcher. */
    private Intent startIntent(String name) throws Exception {
        PackageManager pm = app.getPackageManager();
        if (name.isEmpty()) {
            Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new IllegalStateException("the manifest has no launcher activity: name one (start.sh ActivityClass)");
            }
            return launch;
        }
        if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        } else if (!name.contains(".")) {
            for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith("." + name)) {
                    name = info.name;
                }
            }
        }
        return new Intent().setComponent(new ComponentName(app, Class.forName(name)));
    }

    /** Runs what is due on the main looper, then follows the activities that were started and drops finished ones. */
    private void settle() throws ClassNotFoundException {
        frames();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName target = next.resolveActivity(app.getPackageManager());
            if (target == null) {
                say("started outside the app: " + next);
                continue;
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            say("start " + target.getClassName());
            stack.add(Robolectric.buildActivity(load(target.getClassName()), next.setComponent(target)).setup());
            frames();
        }
        boolean topGone = false;
        int resumed = stack.size() - 1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                say("finished " + controller.get().getClass().getName());
                if (i == resumed) {
                    controller.pause().stop();
                    topGone = true;
                    Activity finished = controller.get();
                    if (i > 0 && shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED) {
                        // as the system does: the result goes to the activity below, which started this one
                        shadowOf(stack.get(i - 1).get()).receiveResult(finished.getIntent(),
                                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                    }
                }
                controller.destroy();
                stack.remove(i);
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
            frames();
        }
        if (!stack.isEmpty()) {
            // The screen turns as the shown activity asks (setRequestedOrientation; no manifest entry sets one), else
            // stays upright, as a phone held upright; the activity gets the change as on a device: recreated, unless
            // its manifest's configChanges take it.
            int asked = top().getRequestedOrientation();
            boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            if (land != (app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
                say("screen turned " + (land ? "landscape" : "upright") + " for " + top().getClass().getName());
                // The change is the screen's alone: the activity's own configuration (its app language, which the
                // app's context wrapper sets) with the turned screen's orientation and sizes, as the system reports it.
                Configuration turned = new Configuration(top().getResources().getConfiguration());
                Configuration screen = app.getResources().getConfiguration();
                turned.orientation = screen.orientation;
                turned.screenWidthDp = screen.screenWidthDp;
                turned.screenHeightDp = screen.screenHeightDp;
                turned.smallestScreenWidthDp = screen.smallestScreenWidthDp;
                turned.screenLayout = screen.screenLayout;
                turned.windowConfiguration.setTo(screen.windowConfiguration);
                // (a recreated activity's window is made visible again, as setup() did for the first)
                stack.get(stack.size() - 1).configurationChange(turned).visible();
                frames();
            }
        }
        if (shadowOf(app).peekNextStartedActivity() != null) {
            settle();
        }
    }

    /** Runs what is due on the main looper and the next few frames (layout, drawing, a list's second layout). */
    private static void frames() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The top activity's window and the windows (dialogs, popups) added over it, bottom first. */
    private List<View> windows() {
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        shown.add(decor);
        int from = all.indexOf(decor);
        if (from < 0) {
            from = all.size();
        }
        for (int i = 0; i < all.size(); i++) {
            View root = all.get(i);
            // A dialog shown in onCreate is added before the activity's own window: it is the activity's too.
            boolean over = i > from || (i < from && ((WindowManager.LayoutParams) root.getLayoutParams()).token
                    == ((WindowManager.LayoutParams) decor.getLayoutParams()).token);
            if (over && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The view with this id name (as in R.id, or package:id/name) in the shown windows, the top window first. */
    private View find(String idName) {
        if (idName.contains(">")) {
            // outer>inner: the view named inner inside the view named outer
            View inner = find(find(idName.substring(0, idName.indexOf('>'))), idName.substring(idName.indexOf('>') + 1));
            if (inner == null) {
                throw new IllegalArgumentException("no view with id '" + idName + "' on screen");
            }
            return inner;
        }
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), idName);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view with id '" + idName + "' on screen");
    }

    private static View find(View view, String idName) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() != 0) {
            try {
                String full = view.getResources().getResourceName(view.getId());
                if (full.equals(idName) || full.endsWith(":id/" + idName)) {
                    return view;
                }
            } catch (RuntimeException notAResource) {
                // ids from View.generateViewId() have no name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text, the top window first. */
    private View findText(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> shown = new ArrayList<>();
            findAll(windows.get(i), null, shown);
            for (View view : shown) {
                if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no view with text '" + text + "' on screen");
    }

    /** The shown views with that id name (each shown view for null) under view, in order. */
    private static void findAll(View view, String idName, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (idName == null || find(view, idName) == view) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), idName, found);
            }
        }
    }

    /**
     * Back is the back key, down and up, to the top window: a dialog if one is shown, else the activity, whose
     * onKeyUp calls its onBackPressed (the app's overrides, whose super reaches the OnBackPressedDispatcher).
     */
    private void back() {
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Prints the texts of the shown windows and saves them as one PNG. */
    private void show(String what) throws Exception {
        String name = String.format("step-%02d.png", step++);
        if (top() == null) {
            say("== " + name.replace(".png", "") + " after '" + what + "': no activity left (the app closed)");
            return;
        }
        say("== " + name.replace(".png", "") + " after '" + what + "': " + top().getClass().getName());
        List<View> windows = windows();
        List<String> texts = new ArrayList<>();
        for (View window : windows) {
            collect(window, texts);
        }
        for (String text : texts) {
            System.out.println("[start]   | " + text.replace("\n", "\n[start]   | "));
        }
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            int gravity = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float x = (bitmap.getWidth() - window.getWidth()) / 2f;
            float y = gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM
                    ? bitmap.getHeight() - window.getHeight() : (bitmap.getHeight() - window.getHeight()) / 2f;
            canvas.save();
            canvas.translate(x, y);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(screens, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("   screenshot " + png.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            texts.add("(web page " + ((WebView) view).getUrl() + ")");
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            if (!text.isEmpty() && !texts.contains(text)) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
