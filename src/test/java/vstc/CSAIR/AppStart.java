package vstc.CSAIR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric, from the manifest's application class and its MAIN/LAUNCHER
 * activity, following each activity that a screen starts, then prints the screen that shows with its visible text
 * and saves a screenshot as target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The SmartService that the home bound, until end(). */
    private static org.robolectric.android.controller.ServiceController<vstc.device.smart.service.SmartService> smart;

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        String account = System.getProperty("csair.account");
        if (account != null && !account.isEmpty()) {
            screen = signIn(screen, account, System.getProperty("csair.password", ""));
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (String text : visibleText(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        save(screen.getWindow().getDecorView(), png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        if (screen instanceof vstc.CSAIR.activity.IHomeMainActivity) {
            System.out.println("Messages:");
            for (String text : openMessages(screen)) {
                System.out.println("  " + text);
            }
        }
    }

    @After
    public void stop() throws Exception {
        end();
    }

    /**
     * Opens the message tab of the home screen as a user does and waits up to 30 s (the message centre retries each
     * second until the backend's messages are stored) for a message row; returns the message list's visible text.
     */
    static List<String> openMessages(Activity home) throws Exception {
        home.findViewById(vstc.CSAIR.client.R.id.v_msg).performClick();
        List<String> texts = new ArrayList<>();
        for (int wait = 0; wait < 150 && texts.size() < 2; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // The message list is made once the tab's fragment shows.
            View list = home.findViewById(vstc.CSAIR.client.R.id.elv_listview_1);
            texts = list != null && list.isShown() ? visibleText(list) : new ArrayList<>();
        }
        return texts;
    }

    /** Starts the launcher activity and follows the screens it starts; returns the one that stays. */
    static Activity launch() throws Exception {
        // The user grants the permissions that the app asks for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A screen that binds the app's BridgeService gets the service's own binder, as the system would give it.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, vstc.CSAIR.service.BridgeService.class),
                Robolectric.buildService(vstc.CSAIR.service.BridgeService.class).create().get().onBind(new Intent()));
        // So does a screen that binds the smart devices' AutoService or SmartHomeService: each gets its own service's.
        for (Class<? extends android.app.Service> bound : java.util.Arrays.asList(vstc.device.smart.service.AutoService.class,
                vstc.device.smart.service.SmartHomeService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, bound), new android.content.ComponentName(app, bound),
                    Robolectric.buildService(bound).create().get().onBind(new Intent()));
        }
        // The system creates the manifest's content providers as the app starts (Robolectric only when one is asked
        // for): the download library's gives the library its context.
        Robolectric.buildContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class).create();
        // The phone's storage has room (Robolectric's reports none, and the download library checks before it writes),
        // on every path: the app fixes its folders when their class loads, in the first test of the run.
        org.robolectric.shadows.ShadowStatFs.registerStats(new File("/"), 100000, 50000, 50000);
        // SmartService is made when the home binds it (follow()), as the system makes it; an earlier launch's ends here.
        end();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, vstc.device.smart.service.SmartService.class),
                new android.content.ComponentName(app, vstc.device.smart.service.SmartService.class), null);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return follow(null, intent);
    }

    /**
     * Ends the run as the system ends the app: destroys the SmartService that the home bound, whose onDestroy stops its
     * check thread, and waits for that thread to end. The thread starts 1 s after the service (a stop before then misses
     * it, and so does one before its run() starts: this waits for it first) and ends after its current check (up to 5 s).
     */
    static void end() throws Exception {
        if (smart == null) {
            return;
        }
        Object checker = field(smart.get(), "checkThread");
        Thread check = null;
        // Until the thread sleeps between its checks: a stop before its run() starts is undone by run().
        for (int wait = 0; wait < 600 && (check == null || check.getState() != Thread.State.TIMED_WAITING
                && check.getState() != Thread.State.TERMINATED); wait++) {
            Thread.sleep(100);
            check = (Thread) field(checker, "checkThread");
        }
        smart.destroy();
        smart = null;
        if (check != null) {
            check.join();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Follows the screens that start from intent (none: the next that screen starts); returns the one that stays. */
    static Activity follow(Activity screen, Intent intent) throws Exception {
        for (int hops = 0; hops < 10; hops++) {
            if (intent == null) {
                intent = next(screen);
            }
            if (intent == null) {
                break;
            }
            System.out.println("Starts: " + intent);
            if (smart == null && intent.getComponent().getClassName().equals(vstc.CSAIR.activity.IHomeMainActivity.class.getName())) {
                // The home binds SmartService, and the system makes the service then, after the sign-in: its check
                // thread reads the user's id once a second later and ends at once on the empty id of no user.
                android.app.Application app = RuntimeEnvironment.getApplication();
                smart = Robolectric.buildService(vstc.device.smart.service.SmartService.class).create();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, vstc.device.smart.service.SmartService.class),
                        new android.content.ComponentName(app, vstc.device.smart.service.SmartService.class), smart.get().onBind(new Intent()));
            }
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            intent = null;
        }
        return screen;
    }

    /** Starts the screen that intent names, as the system shows it, and runs the main looper until it is idle. */
    static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Runs the main looper, its clock going with the real one, until done holds, up to seconds. */
    static boolean until(int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    /** The next activity that the screen starts, waiting up to 10 s for replies of the backend (csair.backend). */
    static Intent next(Activity screen) throws Exception {
        for (int wait = 0; wait < 100; wait++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                System.out.println("Not followed: " + next);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next != null || wait > 0 && System.getProperty("csair.backend") == null) {
                return next;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /**
     * Signs in with an account of the backend: types it into the login screen, then goes the login screen's way to
     * the backend (its login button checks only the app's own fixed password): it opens the register screen for a
     * result and signs in with the account and password that screen hands back, then starts the home screen.
     */
    static Activity signIn(Activity login, String account, String password) throws Exception {
        ((TextView) login.findViewById(vstc.CSAIR.client.R.id.account)).setText(account);
        ((TextView) login.findViewById(vstc.CSAIR.client.R.id.password)).setText(password);
        login.findViewById(vstc.CSAIR.client.R.id.register).performClick();
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity(); // the register screen is not followed: its result is given here
        shadowOf(login).receiveResult(register, Activity.RESULT_OK,
                new Intent().putExtra("account", account).putExtra("pwd", password));
        Activity screen = follow(login, null);
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleText(group.getChildAt(i)));
            }
        }
        return texts;
    }

    static void save(View root, File png) throws Exception {
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
