/*
 * Drives the Ayat al-Kursi reading screen under Robolectric. The two reciter clips get fixed
 * lengths, the screen is built, and playback is moved forward with tick, which advances the clock
 * and runs a few main-looper tasks. The tests read the shared GlobalClass for the highlighted
 * ayah, the screen's private player and timing fields, and its list rows. They cover row text and
 * settings, timed highlighting, row taps that seek or queue, repeat and its saved state, sharing,
 * reloading after a reciter change, and pausing for phone calls.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preferences.SettingsPreferences;
import com.welnofen.ArabicUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReadAyahTest {

    /**
     * The application object is shared with the screen; its highlightedAyah field is what the
     * timing checks read.
     */
    private final GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
    private ActivityController<ReadAyahActivity> controller;
    private ReadAyahActivity screen;

    /** The clips' lengths, as a device's decoder would report them. */
    static void giveDuration(int rawId, int durationMs) {
        // The length is keyed by the android.resource URI built from the package and raw id, with
        // no preparation delay. A player set to that URI then reports durationMs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://and.cdz.ayatalkursi/" + rawId),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Lets time pass, then runs a few queued tasks one by one: the highlight loop re-posts itself
     * with no delay, so the looper is never idle while it runs.
     */
    static void tick(int ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // Three is a fixed count, so tick(0) still runs the tasks that a click or tap has just
        // made due.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Before
    public void open() {
        // The reciter-change test expects 119000 once reciter 2 is chosen.
        giveDuration(R.raw.reciter_1, 59000);
        giveDuration(R.raw.reciter_2, 119000);
        controller = Robolectric.buildActivity(ReadAyahActivity.class).setup();
        screen = controller.get();
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(screen, "mediaPlayer");
    }

    private View row(int position) {
        // A null convertView makes the adapter build a fresh row, so the row reflects the settings
        // loaded at that moment.
        ListView list = screen.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    private void tapRow(int position) {
        ListView list = screen.findViewById(R.id.listview);
        // The position is passed as the row id as well.
        list.performItemClick(row(position), position, position);
    }

    /** The player's clock runs on while the looper works through its tasks. */
    private static void assertNear(int expectedMs, int actualMs) {
        // For example, expected 20000 accepts 20000 through 20199.
        assertTrue(actualMs + " is not near " + expectedMs, actualMs >= expectedMs && actualMs < expectedMs + 200);
    }

    private int image(int viewId) {
        return shadowOf(((ImageView) screen.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowShapedArabicAndTheTextsSettingsAskFor() {
        String[] arabic = screen.getResources().getStringArray(R.array.arabic);
        // The adapter holds ten rows.
        assertEquals(10, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
        View first = row(0);
        assertEquals(ArabicUtils.reshape(arabic[0]), ((TextView) first.findViewById(R.id.arabic)).getText().toString());
        assertEquals("Allahu la ilaha illa huwa", ((TextView) first.findViewById(R.id.transiltration)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.engtranslation).getVisibility());

        // As the settings test shows, the sixth argument is the reciter and the seventh and eighth
        // turn translation off and transliteration on. loadSettings applies them, so the next
        // fresh row hides the English.
        new SettingsPreferences(app).saveSettings(2, 0, 0, "", "", 1, false, true, 1);
        screen.loadSettings();
        assertEquals(View.GONE, row(0).findViewById(R.id.engtranslation).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.transiltration).getVisibility());
    }

    @Test
    public void playFollowsTheTimingsAndRowTapsJumpOrQueue() {
        screen.findViewById(R.id.btnPlay).performClick();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.btn_pause, image(R.id.btnPlay));
        tick(0);
        assertEquals(0, app.highlightedAyah);
        // From the start, the highlight is 1 at 3800 ms and still 1 at 4800 ms, and it reaches 2
        // by 8100 ms, so ayah 2 begins between 4800 and 8100.
        tick(3800);
        assertEquals(1, app.highlightedAyah);
        tick(1000);
        assertEquals(1, app.highlightedAyah);
        tick(3300);
        assertEquals(2, app.highlightedAyah);

        // Tapping a row while playing seeks the player: row 5 lands near 20000 ms and highlights
        // 5, and 4300 ms later ayah 6 is highlighted.
        tapRow(5);
        tick(0);
        assertEquals(5, app.highlightedAyah);
        assertNear(20000, player().getCurrentPosition());
        tick(4300);
        assertEquals(6, app.highlightedAyah);

        screen.findViewById(R.id.btnStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player().isPlaying());
        assertEquals(0, player().getCurrentPosition());
        assertEquals(0, app.highlightedAyah);
        assertEquals(R.drawable.btn_play, image(R.id.btnPlay));

        // After stop, a tap only moves the highlight and does not play. The next play click starts
        // from row 3's time, near 11800 ms.
        tapRow(3);
        assertEquals(3, app.highlightedAyah);
        assertFalse(player().isPlaying());
        screen.findViewById(R.id.btnPlay).performClick();
        tick(0);
        assertNear(11800, player().getCurrentPosition());
        assertTrue(player().isPlaying());

        screen.findViewById(R.id.btnPlay).performClick();
        assertFalse(player().isPlaying());
    }

    @Test
    public void repeatReplaysOnCompletionAndIsKeptWhenReopened() {
        screen.findViewById(R.id.btnRepeat).performClick();
        assertEquals(R.drawable.bg_repeat_on, image(R.id.btnRepeat));
        screen.findViewById(R.id.btnPlay).performClick();
        // onCompletion is called directly instead of waiting for the clip. With repeat on, the
        // player is playing again afterwards.
        screen.onCompletion(player());
        assertTrue(player().isPlaying());
        screen.findViewById(R.id.btnStop).performClick();
        // The screen is destroyed and rebuilt, so the repeat button's on state must come from
        // saved preferences. Turning repeat off then leaves the player stopped at completion and
        // saves false.
        controller.pause().stop().destroy();

        screen = Robolectric.buildActivity(ReadAyahActivity.class).setup().get();
        assertEquals(R.drawable.bg_repeat_on, image(R.id.btnRepeat));
        screen.findViewById(R.id.btnRepeat).performClick();
        screen.findViewById(R.id.btnPlay).performClick();
        screen.onCompletion(player());
        assertFalse(player().isPlaying());
        assertTrue(!new SettingsPreferences(app).isRepeatOn());
    }

    @Test
    public void shareSendsTheVerseTheMeaningAndTheAppLines() {
        Screens.labelled(screen, "Share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text begins with the raw first Arabic verse, not the reshaped one, and ends
        // with the app's id line.
        assertTrue(text.startsWith(screen.getResources().getStringArray(R.array.arabic)[0]));
        assertTrue(text.contains("He is the Most High, the Magnificent."));
        assertTrue(text.endsWith("id=and.cdz.ayatalkursi"));
    }

    @Test
    public void aReciterChangedInSettingsReloadsTheAudioOnReturn() {
        MediaPlayer before = player();
        Screens.labelled(screen, "Settings").performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The settings are saved while the screen is paused. On resume a new player is built with
        // reciter 2's 119000 ms length, and the second timing becomes 6200.
        controller.pause();
        new SettingsPreferences(app).saveSettings(2, 0, 0, "", "", 2, true, true, 1);
        controller.resume();

        assertNotSame(before, player());
        assertEquals(119000, player().getDuration());
        assertEquals(6200, ((int[]) ReflectionHelpers.getField(screen, "ayahTimings"))[1]);
    }

    @Test
    public void aCallPausesPlaybackAndItsEndResumesIt() {
        screen.findViewById(R.id.btnPlay).performClick();
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and returning to idle starts it again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(player().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(player().isPlaying());
    }
}
