/*
 * Base for the job tests. Before each test it starts the stub API server once per run, grants the
 * manifest's permissions, reports a connected Wi-Fi network and logs the device out; after each
 * test it destroys the activities it started and resets the process-wide EventBus and APIAgent
 * queues. Tests then drive screens through its helpers: start and next run activities, waitFor
 * spins the main looper until network replies land, and the dialog, toast, tap and gallery helpers
 * act as a person or the system would.
 */
package com.renrilin.zaiganma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.utils.Resource;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * The host's part for the job tests: the Application from the manifest, its permissions granted
 * as an installer grants them, and the API server from stubs/ on ports 80 and 443, which the
 * hosts file named in pom.xml points the app's server names at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A relative path, resolved against the directory the tests run from, used as the image in
     * gallery and crop answers.
     */
    protected static final Path PICTURE = Paths.get("src/main/res/drawable/user_avatar_bg.png");
    /**
     * Static, so one server serves every test in the run; it is started once and never stopped
     * here.
     */
    protected static ApiServer server;
    /**
     * Counts the numbers handed out by newPhone in this run.
     */
    private static int phoneCounter;
    protected Application app;
    /**
     * Every activity started through start, kept so that tearDownHost can close it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void setUpHost() throws Exception {
        // Only the first test starts the server; later tests reuse the same instance.
        if (server == null) {
            server = new ApiServer(80, 443);
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions lists what the manifest asks for, and granting them all matches an
        // install that grants every permission.
        shadowOf(app).grantPermissions(permissions);
        // Resource.mApp keeps the first test's Application, as a device keeps its one process;
        // its connectivity reports the network that this machine has.
        ConnectivityManager connectivity = (ConnectivityManager) Resource.mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Logging out here makes each test start signed out, whatever the previous test left
        // behind.
        ZUserManager.userLogout();
    }

    @After
    public void tearDownHost() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Skips activities the test already destroyed; the rest go through pause, stop and
            // destroy in the order the system uses.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The bus and the request queues are process-wide singletons; a new test starts, like a
        // new process, with new ones (replies still in flight would never be delivered).
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        // With the field cleared, the next EventBus.getDefault builds a new bus that has no
        // subscribers from earlier tests.
        defaultInstance.set(null, null);
        for (String name : new String[]{"requestQueue", "uploadQueue"}) {
            Field queue = com.renrilin.zaiganma.api.APIAgent.class.getDeclaredField(name);
            queue.setAccessible(true);
            // stop ends the queue's dispatcher threads before the reference is dropped.
            if (queue.get(null) != null) {
                ((com.android.volley.RequestQueue) queue.get(null)).stop();
                queue.set(null, null);
            }
        }
    }

    /** A new phone number for each account a test makes. */
    protected static String newPhone() {
        // "139" plus eight digits: the count plus the time in microseconds, cut to eight digits by
        // % 100000000 and zero-padded by %08d. For example, count 1 and 5,000,000,123 µs give
        // 5,000,000,124, whose last eight digits, 00000124, yield 13900000124.
        return String.format("139%08d", (++phoneCounter + System.nanoTime() / 1000) % 100000000);
    }

    /** A user on the server, logged in on the device as log-in would leave it. */
    protected ApiServer.User loginAs(String name) {
        ApiServer.User user = server.addUser(86, newPhone(), "secret1", name);
        // The same random token goes to the server's user and to the device's ZUser, so both sides
        // hold a matching session.
        user.token = UUID.randomUUID().toString();
        ZUser zUser = new ZUser();
        zUser.setId(user.id);
        zUser.setToken(user.token);
        zUser.setName(name);
        zUser.setPhone(user.phone);
        zUser.setArea_code(86);
        ZUserManager.userLogin(zUser);
        return user;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controllers.add(controller);
        // setup runs create, start, resume and makes the activity visible, so the returned
        // activity is ready to be tapped.
        return controller.setup().get();
    }

    /** Waits for the next activity start and runs that activity, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        return start(expected, nextIntent(from, expected.getName()));
    }

    protected Intent nextIntent(final Activity from, String expectedClass) throws Exception {
        // A one-slot array lets the anonymous Callable hand the intent back out.
        final Intent[] started = new Intent[1];
        waitFor("an activity start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each start is seen only
                // once.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // An implicit intent has no component, so its action is compared instead; pickAndCrop
        // relies on this for ACTION_GET_CONTENT.
        String component = started[0].getComponent() == null ? started[0].getAction() : started[0].getComponent().getClassName();
        assertTrue("started " + component, component.equals(expectedClass));
        return started[0];
    }

    /** Hands a finished activity's result back to the activity that started it. */
    protected void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        // The finished activity's own intent identifies the request that started it, so the caller
        // receives the matching request code.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the main looper until the condition holds: network replies arrive on it. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall-clock time before the wait fails.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Lets the main looper's clock move on too, for animations and delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The real sleep gives the network threads time to post replies to the looper before
            // the next round.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Ends a pull-to-refresh gesture: the library then calls the screen's refresh listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void pull(com.handmark.pulltorefresh.library.PullToRefreshBase view) throws Exception {
        // Reads the private listener that the screen registered and calls it directly, since no
        // real gesture is performed.
        Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
    }

    /** Scrolls a list to its end: the library then calls the screen's last-item listener. */
    protected void scrollToEnd(com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase<?> view) throws Exception {
        // The same reflection as pull, on the last-item listener that the adapter-view subclass
        // holds.
        Field listener = com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.class.getDeclaredField("mOnLastItemVisibleListener");
        listener.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener) listener.get(view)).onLastItemVisible();
    }

    /** Holds once every request the app has sent has had its reply delivered. */
    protected Callable<Boolean> repliesDelivered() throws Exception {
        // APIAgent.requestQueue must already exist when this is called, because the request set is
        // read from it once, up front.
        Field queueField = com.renrilin.zaiganma.api.APIAgent.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        final Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        final java.util.Set<?> requests = (java.util.Set<?>) current.get(queueField.get(null));
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Volley guards mCurrentRequests by locking the set itself, and removes a request
                // from it when that request finishes.
                synchronized (requests) {
                    return requests.isEmpty();
                }
            }
        };
    }

    protected Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** The view of the dialog fragment on screen. */
    protected View dialogView(FragmentActivity activity) {
        // Idling first commits pending fragment transactions, so a dialog shown just before is
        // found.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Takes the first dialog fragment that is added, is not being removed and has a view,
            // so one already dismissed is passed over.
            if (fragment instanceof DialogFragment && fragment.isAdded() && !fragment.isRemoving() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    protected void tapInDialog(FragmentActivity activity, int id) {
        dialogView(activity).findViewById(id).performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        idle();
    }

    /** Answers the gallery and the crop screen as the system would, with a small image file. */
    protected void pickAndCrop(Activity activity) throws Exception {
        // The gallery is answered first, with a copy of PICTURE in the cache directory; then the
        // crop screen is answered, after the output file named by EXTRA_OUTPUT has been filled
        // with the same image, and both return RESULT_OK.
        Intent pick = nextIntent(activity, Intent.ACTION_GET_CONTENT);
        File picture = new File(app.getCacheDir(), "gallery.png");
        Files.copy(PICTURE, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop screen is matched by its class name, since it belongs to the crop library.
        Intent crop = nextIntent(activity, "com.soundcloud.android.crop.CropImageActivity");
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(PICTURE, new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (MyToast puts it in a TextView), or null. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * A depth-first search that returns the text of the first TextView, or null if the view tree
     * has none.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with this text does not
                // count.
                return text.equals(latestToast());
            }
        });
    }

    /**
     * Sets the text directly rather than typing it key by key.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view that shows the given text, as a person would. */
    protected void tapText(Activity activity, String text) {
        // Searches the whole window from the decor view and matches the full text exactly.
        View view = withText(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    /**
     * Depth-first, returning the first TextView whose whole text equals the given text; a Button
     * is a TextView, so it matches too.
     */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Clickability is checked because performClick would call the listener even on a view that
        // a person could not tap.
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " is not clickable", view.isClickable());
        view.performClick();
    }
}
