/*
 * Drives the app's voice-prompt screens under Robolectric against a local BackendServer seeded
 * with one account and one camera. The first two tests sign in through AppStart, open the
 * smoke-alarm screen for that camera and follow its voice row into the voice list. They then poll
 * the UI with AppStart.until, since lists, dialogs and uploads finish on other threads. start
 * points the app at the server through the csair.backend property, feeds the recorder a silent
 * source and gives every media file a fixed duration. stop undoes each of these and writes back
 * the saved auth key. The helpers find views by text or by click listener because rows and menus
 * are built at runtime.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.CSAIR.AppStart.show;
import static vstc.CSAIR.AppStart.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BackendServer;
import vstc.CSAIR.activity.ai.AISmokeAlarmActivity;
import vstc.CSAIR.activity.voicemagt.entity.VoiceBody;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.ai.LocalVoiceDownloadHelper;

/**
 * A voice prompt recorded for the smoke alarm, with the backend stand-in: it is encoded, uploaded, listed and chosen; with
 * a voice already stored for the account, the voice list opens with it, and one of the server's public voices is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePromptTest {

    /**
     * The camera id seeded on the server and passed as "did" to the smoke-alarm screen; the two
     * must match for the screen to find the camera.
     */
    private static final String DID = "VSTA123456ABCDE";

    /**
     * Created anew for every test, so each test starts from the single seeded account and camera.
     */
    private BackendServer server;
    /**
     * The csair.backend value from before the test, possibly null, handed back to
     * LocalBackend.restore in stop.
     */
    private String previous;
    /**
     * The static session key as it stood before sign-in; stop writes it back so the next test does
     * not inherit this test's session.
     */
    private String authkey;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base() then reports the URL that was
        // actually bound.
        server = new BackendServer(0);
        server.seed("pilot01", "secret1", DID, "Hangar door");
        server.start();
        // Read before it is overwritten so stop can put back whatever the run had set.
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
        authkey = com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW; // the sign-in's session stays with this test
        // the microphone gives silence at its rate (8000 16-bit samples a second), as a phone's does
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try { // real time: Robolectric's SystemClock.sleep only moves its clock, and the recorder would fill the heap
                    // The source runs at 8000 samples of 2 bytes, which is 16000 bytes a second or
                    // 16 bytes a millisecond, so a 3200-byte read sleeps 200 ms; the max(1, ...)
                    // keeps a zero-size read from returning at once and spinning.
                    Thread.sleep(Math.max(1, sizeInBytes / 16));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see that it
                    // was interrupted.
                    Thread.currentThread().interrupt();
                }
                // Every requested byte is reported as read without the buffer being written, so
                // the recording grows only with the real time slept above.
                return sizeInBytes;
            }
        });
        // Every media source reports a 1000 ms duration and no preparation delay, so playing a
        // recorded or downloaded voice can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stop() throws Exception {
        // Ends the app first so its activities and threads stop before the things they use are
        // taken away below.
        AppStart.end();
        // Removes the silent source so it does not feed recorders in later test classes.
        ShadowAudioRecord.clearSource();
        com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;
        com.common.http.LocalBackend.restore(previous);
        // Stopped last, once nothing in the app calls it any more.
        server.stop();
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the given
     * text exactly; a view that is not VISIBLE hides its whole subtree, so entries of a hidden
     * menu are never matched, and null means nothing matched.
     */
    private static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null text into "null" instead of throwing, so unfilled views are
        // simply skipped.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs from v through its parents to the nearest view that has a click listener, because
     * rows and menu entries often put the listener on a container around the label; null input, or
     * reaching a parent that is not a View, yields null.
     */
    private static View clickable(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * Depth-first search for a view that has both the id and a click listener, since the same id
     * can appear more than once and only the one with a listener reacts; unlike byText it ignores
     * visibility.
     */
    private static View withListener(View root, int id) {
        if (root.getId() == id && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withListener(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Holds a touch on the view for millis and then lifts it, as a user holds a record button.
     */
    private static void press(View button, int millis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The condition never holds, so this waits the full period; millis is cut to whole
        // seconds, so 2000 ms waits 2 s and anything under 1000 does not wait.
        until(millis / 1000, () -> false);
        // The lift carries the same down time, stamped millis later, so the view sees the whole
        // hold even if the wait ran short or long.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void recordedVoicePromptIsUploadedListedAndChosen() throws Exception {
        // Returns the screen reached after signing in with the seeded account.
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // the smoke alarm's voice row opens the voice prompts to choose from (its caller SAiFragment passes did, name, pwd)
        Activity smoke = show(new Intent(home, AISmokeAlarmActivity.class).putExtra("did", DID).putExtra("name", "Hangar door")
                .putExtra("pwd", "888888").putExtra("detection_typr", 2));
        // The click starts the voice list; idling the main looper runs its queued work so the
        // started intent is already recorded when it is read next.
        smoke.findViewById(R.id.rl_ai_alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity voices = show(shadowOf(smoke).getNextStartedActivity());
        // A one-element array lets the lambdas below hand back the view they find, since a lambda
        // can only capture effectively final locals.
        View[] item = new View[1];
        // The footer row appears only once the list has loaded, so this polls for up to 5 s.
        assertTrue("no add row", until(5, () -> (item[0] = withListener(voices.getWindow().getDecorView(), R.id.voice_magt_add_ba)) != null));
        item[0].performClick(); // the list's footer row
        // The add menu is a dialog; wait until the latest dialog exists and holds a visible entry
        // with the recording label.
        assertTrue("no add menu", until(5, () -> ShadowDialog.getLatestDialog() != null && (item[0] = byText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), voices.getString(R.string.voice_recording))) != null));
        clickable(item[0]).performClick();
        // The recording screen is started for a result, and Robolectric does not deliver that
        // result on its own, so the test hands it over after the screen finishes.
        ShadowActivity.IntentForResult recording = shadowOf(voices).getNextStartedActivityForResult();
        Activity record = show(recording.intent);
        // A 2 s hold yields about 32000 bytes of silence from the source set up in start (2000 ms
        // at 16 bytes a millisecond).
        press(record.findViewById(R.id.voice_record_tv_recording), 2000);
        // The title bar's right button, from the pay library's resources, opens the name dialog
        // read next.
        record.findViewById(com.pay.library.R.id.right_tv_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_input_et_text)).setText("hangar-warning");
        // Confirming the name starts the upload; the record screen finishes only after it, which
        // the next poll waits for.
        name.findViewById(R.id.dialog_input_bt_ok).performClick();
        assertTrue("voice not uploaded", until(30, record::isFinishing));
        // Passes the record screen's result code and data to the voice list as its activity
        // result, which makes the list load again.
        shadowOf(voices).receiveResult(recording.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        View list = voices.findViewById(R.id.voice_magt_rlv);
        // Waits for the list to show the uploaded voice under the name typed into the dialog.
        assertTrue("voice not listed", until(15, () -> byText(list, "hangar-warning") != null));
        View row = clickable(byText(list, "hangar-warning"));
        row.performClick();
        assertTrue("voice not chosen", until(10, () -> {
            // The row is looked up again on every poll because the list can rebind its rows after
            // the click, replacing the view found before.
            View chosen = clickable(byText(list, "hangar-warning"));
            return chosen != null && chosen.findViewById(R.id.item_list_voice_magt_iv_selected).getVisibility() == View.VISIBLE;
        }));
    }

    @Test
    public void voiceListOpensWithARecordedVoiceStoredAndAPublicVoiceIsChosen() throws Exception {
        // With the folder gone, the public voice files checked below can only exist if the list
        // downloads them again.
        File folder = noVoiceFolder();
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // a voice recorded before, stored for the account as the record screen's upload stores it (a token, then the file)
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        // Builds the token request from the stored user id, the session key that sign-in set and
        // the voice's name.
        String ask = VoiceBody.getVoiceToken(com.common.util.MySharedPreferenceUtil.getString(home, "userid", ""),
                com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW, "hangar-warning");
        // Posts to the server's private token endpoint; the reply carries the upload url and
        // access_token used next.
        JSONObject token = new JSONObject(http.newCall(new okhttp3.Request.Builder().url(server.base() + "/resources/private/token")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), ask)).build()).execute().body().string());
        File recorded = new File(home.getCacheDir(), "hangar-warning");
        // A small all-zero file is enough: the test only needs a voice stored under this name for
        // the account.
        java.nio.file.Files.write(recorded.toPath(), new byte[44]);
        // The upload runs asynchronously through an OkHttp callback, and the future turns it into
        // a wait the test can bound.
        java.util.concurrent.CompletableFuture<Integer> uploaded = new java.util.concurrent.CompletableFuture<>();
        com.common.http.HttpUtils.getInstance().uploadVoice(token.getString("url"), token.getString("access_token"), recorded, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                uploaded.completeExceptionally(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                uploaded.complete(response.code());
                response.close();
            }
        });
        // A timeout or a failed call throws here and fails the test; the status code handed to the
        // future is not checked.
        uploaded.get(20, java.util.concurrent.TimeUnit.SECONDS);

        Activity smoke = show(new Intent(home, AISmokeAlarmActivity.class).putExtra("did", DID).putExtra("name", "Hangar door")
                .putExtra("pwd", "888888").putExtra("detection_typr", 2));
        smoke.findViewById(R.id.rl_ai_alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity voices = show(shadowOf(smoke).getNextStartedActivity());
        // the list checks the camera's voice against the server's public voices (on its resume and again with the
        // recorded voice listed), downloading them into the phone's folder
        View list = voices.findViewById(R.id.voice_magt_rlv);
        // File.length() is 0 for a missing file, so this holds only once the stored voice is
        // listed and all three public voices have been downloaded into the folder.
        assertTrue("recorded voice not listed", until(30, () -> byText(list, "hangar-warning") != null
                && new File(folder, "Welcome.wav").length() > 0 && new File(folder, "Warning.wav").length() > 0
                && new File(folder, "Doorbell.wav").length() > 0));
        // Opens the public voices screen for a result; the next line builds the activity from the
        // intent that was started.
        voices.findViewById(R.id.voice_magt_ba_locality).performClick();
        Activity publicVoices = show(shadowOf(voices).getNextStartedActivityForResult().intent);
        View rows = publicVoices.findViewById(R.id.local_voice_rlv);
        // All three public voice names must be listed before one is chosen.
        assertTrue("public voices not listed", until(20, () -> byText(rows, "Welcome") != null && byText(rows, "Doorbell") != null
                && byText(rows, "Warning") != null));
        clickable(byText(rows, "Warning")).performClick();
        // the camera answers with the voice it now holds for the smoke alarm, which the smoke alarm screen shows
        TextView chosen = smoke.findViewById(R.id.tv_ai_alarm_status);
        // The status text is read again on every poll, since it changes only once the camera
        // answers.
        assertTrue("voice not chosen on the camera", until(10, () -> "Warning".equals(String.valueOf(chosen.getText()))));
    }

    @Test
    public void publicVoiceDownloadThatEndsBeforeWritingStillFinishes() throws Exception {
        // Without the folder the helper must attempt a download instead of finding files already
        // there.
        noVoiceFolder();
        AppStart.launch();
        // no network: the download ends before it writes, and the folder is still looked into
        String[] done = new String[1];
        // Port 1 on the loopback address has nothing listening, so the download fails before any
        // byte is written.
        LocalVoiceDownloadHelper.getInstance().download(java.util.Collections.singletonList(
                new vstc.CSAIR.bean.ai.AiLocalVoiceBean("Welcome", "http://127.0.0.1:1/Welcome.wav")), new vstc.CSAIR.rx.RxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Only this path sets the marker the assertion waits for.
                done[0] = "finished";
            }

            @Override
            public void onFailed(int error, String err) {
                // A failure stores its message instead, so the poll below keeps failing until the
                // 20 s run out.
                done[0] = err;
            }
        });
        assertTrue("download never finished", until(20, () -> "finished".equals(done[0])));
    }

    /** A phone on which the public voices were never downloaded: no voice folder (the app keeps one path for the run). */
    private static File noVoiceFolder() {
        // CROPIMAGEROOT is the single voice folder path the helper uses for the whole run.
        File folder = new File(LocalVoiceDownloadHelper.CROPIMAGEROOT);
        // The files go first because File.delete does not remove a directory that still has
        // entries; only one level is cleared.
        for (File f : folder.exists() ? folder.listFiles() : new File[0]) {
            f.delete();
        }
        folder.delete();
        // The path is returned even though the folder is gone, so callers can later check the
        // files that downloads create there.
        return folder;
    }
}
