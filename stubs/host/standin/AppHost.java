/*
 * Drives MainActivity under Robolectric from script lines: step swaps $DATA for the app's data
 * directory, splits each line into at most four words and dispatches on the first, then calls
 * report. After every line, report idles the main looper and writes the finish and any started
 * activities to engine.log, except permission prompts.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.ixvetix.nasheeds_player.MainActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AndroidEqualizer;
import unnamed.ArtworkRenderer;
import unnamed.AudioDecoder;
import unnamed.EngineActivity;
import unnamed.MediaObserverRegistry;

/**
 * Stand-in for the device and the user around the app (Robolectric is the host): starts
 * MainActivity connected to the UI engine stand-in and plays the script's commands. Each line it
 * or the engine has to say goes to engine.log.
 */
public final class AppHost {
    public final UiEngine engine = new UiEngine();
    public final Application application = RuntimeEnvironment.getApplication();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public ShadowActivity.PermissionsRequest answered;
    public boolean inPip;
    public boolean stopped;
    public boolean finished;

    public AppHost() {
        EngineActivity.engine = engine;
        // A new process: no stream is listened to yet.
        MediaObserverRegistry.sink = null;
        MediaObserverRegistry.registered = false;
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs script lines. */
    public void run(String... lines) throws Exception {
        for (String line : lines) {
            step(line);
        }
    }

    public void step(String line) throws Exception {
        line = line.replace("$DATA", activity.getApplicationInfo().dataDir);
        String[] words = line.trim().split("\\s+", 4);
        switch (words[0]) {
            case "call": engine.call(words[1], words[2], words.length > 3 ? Json.read(words[3]) : null); break;
            case "listen":
            case "cancel": engine.call(words[1], words[0], null); break;
            case "grant": grant(line.trim().substring(5).trim().split("\\s+")); break;
            case "deny": answer(); break;
            case "allow": shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true); break;
            case "answer": engine.replies.put(words[1], line.trim().split("\\s+", 3)[2]); break;
            case "signed":
                // The installed app carries the signing certificates of that package file.
                PackageManager packages = application.getPackageManager();
                shadowOf(packages).getInternalMutablePackageInfo(application.getPackageName()).signingInfo =
                        packages.getPackageArchiveInfo(words[1], PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                break;
            case "leave":
                controller.userLeaving();
                report();
                // On a device, leaving the app stops the activity unless it went into
                // picture-in-picture; the controller does not do this by itself, so it is done
                // here, and stop keeps it to one pause and stop.
                if (!inPip) stop();
                break;
            case "stop": stop(); break;
            case "key":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(words[1])));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(words[1])));
                break;
            case "wait": waitForWork(); break;
            case "media": MediaStoreStandIn.serve(application, new File(words[1])); break;
            case "put":
                File dir = new File(activity.getApplicationInfo().dataDir, words[1]);
                dir.mkdirs();
                java.nio.file.Files.copy(new File(words[2]).toPath(), new File(dir, new File(words[2]).getName()).toPath());
                break;
            case "change": application.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null); break;
            case "":
            case "#": break;
            default: throw new IllegalArgumentException("Unknown command: " + line);
        }
        report();
    }

    public void grant(String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (!permissions[i].contains(".")) permissions[i] = "android.permission." + permissions[i];
        }
        shadowOf(application).grantPermissions(permissions);
        answer();
    }

    /** Answers the pending permission request with what is granted now, ending it as the platform does. */
    public void answer() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        int[] grants = new int[request.requestedPermissions.length];
        for (int i = 0; i < grants.length; i++) grants[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, result));
    }

    public void stop() {
        if (!stopped) controller.pause().stop();
        stopped = true;
    }

    /** Lets the background work finish and its answers arrive. */
    public void waitForWork() throws Exception {
        ExecutorService[] executors = {activity.scanExecutor, AudioDecoder.executor, AndroidEqualizer.executor, ArtworkRenderer.executor};
        for (int round = 0; round < 3; round++) {
            for (ExecutorService executor : executors) executor.submit(() -> {}).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what is due on the main thread, reports picture-in-picture changes, started activities and the finish. */
    public void report() {
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.isFinishing() && !finished) {
            finished = true;
            engine.log.add("finish");
        }
        if (activity.isInPictureInPictureMode() != inPip) {
            inPip = !inPip;
            activity.onPictureInPictureModeChanged(inPip, activity.getResources().getConfiguration());
        }
        for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null; ) {
            // The permission prompt is answered by grant and deny.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) continue;
            engine.log.add("intent " + describe(intent));
        }
    }

    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(intent.getAction() + " " + intent.getData() + " " + intent.getType() + " {");
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? java.util.Set.<String>of() : new java.util.TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            out.append(out.charAt(out.length() - 1) == '{' ? "" : ", ").append(key).append('=')
                    .append(value instanceof Intent ? "(" + describe((Intent) value) + ")" : value);
        }
        return out.append('}').toString();
    }
}
