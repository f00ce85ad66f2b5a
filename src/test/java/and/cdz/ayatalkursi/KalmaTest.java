/*
 * Checks the six-kalma index and its details screen under Robolectric. Each clip is given a length
 * first, so the details screen can load its audio. The index is then built, and each test reaches
 * a details screen by clicking an index button and building KalmaDetailsActivity from the intent
 * the index started. The tests cover the two pages (text and meaning), the share text, next/prev
 * paging across the six kalmas, and the play, pause, stop, error and wake-lock handling of the
 * audio.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnofen.ArabicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KalmaTest {

    /**
     * Button order matters: the button at position i must send INDEX i, as the first test checks
     * for all six.
     */
    private static final int[] BUTTONS = { R.id.btn_kalma1, R.id.btn_kalma2, R.id.btn_kalma3,
            R.id.btn_kalma4, R.id.btn_kalma5, R.id.btn_kalma6 };

    private KalmaMainActivity index;

    @Before
    public void openIndex() {
        // Each of kalma_1 to kalma_6 is given a 4000 ms length before the index opens, so any
        // details screen built later finds a duration for its clip.
        for (int i = 1; i <= 6; i++) {
            ReadAyahTest.giveDuration(rawId(i), 4000);
        }
        index = Robolectric.buildActivity(KalmaMainActivity.class).setup().get();
    }

    private int rawId(int kalma) {
        // Finds the clip by its resource name, so kalma 3 becomes raw resource kalma_3;
        // getIdentifier returns 0 when there is no such resource.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("kalma_" + kalma, "raw", "and.cdz.ayatalkursi");
    }

    private ActivityController<KalmaDetailsActivity> openDetails(int button) {
        // The position is zero-based. The details screen is built from the very intent the index
        // started, so it receives the INDEX extra the index put in.
        index.findViewById(BUTTONS[button]).performClick();
        Intent sent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(KalmaDetailsActivity.class, sent).setup();
    }

    private static String text(KalmaDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int image(KalmaDetailsActivity screen, int id) {
        return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String shared(KalmaDetailsActivity screen) {
        screen.findViewById(R.id.btn_share).performClick();
        // The chooser carries the real share intent under EXTRA_INTENT, and the text is read from
        // that inner intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void eachButtonOpensItsKalmaWithBothPages() {
        for (int i = 0; i < 6; i++) {
            index.findViewById(BUTTONS[i]).performClick();
            Intent sent = shadowOf(index).getNextStartedActivity();
            assertEquals(KalmaDetailsActivity.class.getName(), sent.getComponent().getClassName());
            // A -1 here would mean the INDEX extra was never sent.
            assertEquals(i, sent.getIntExtra("INDEX", -1));
        }
        Screens.labelled(index, "Settings").performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        KalmaDetailsActivity screen = openDetails(2).get();
        String[] third = screen.getResources().getStringArray(R.array.third_kalma);
        assertEquals("Third Kalma", text(screen, R.id.tv_header));
        assertEquals("KALMA TUMJEED", text(screen, R.id.tv_tab_arabic));
        assertEquals("The word of Glorification", text(screen, R.id.tv_tab_mean));
        assertEquals(ArabicUtils.reshape(third[0]), text(screen, R.id.tv_kalma_arabic));
        assertEquals(third[1], text(screen, R.id.tv_kalma_transliteration));
        // The first page shows the reshaped Arabic and the transliteration, and hides the English
        // translation.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_eng_trans).getVisibility());
        assertTrue(shared(screen).startsWith(ArabicUtils.reshape(third[0])));

        // tab2 switches to the meaning page. The Arabic and the play button are hidden there, and
        // the share text starts with English and Urdu joined by a blank line.
        screen.findViewById(R.id.tab2).performClick();
        assertEquals(third[2], text(screen, R.id.tv_eng_trans));
        assertEquals(third[3], text(screen, R.id.tv_urdu_trans));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_kalma_arabic).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_play).getVisibility());
        assertTrue(shared(screen).startsWith(third[2] + "\n\n" + third[3]));
    }

    @Test
    public void nextAndPrevMoveAcrossTheSixAndStopAtTheEnds() {
        KalmaDetailsActivity screen = openDetails(0).get();
        // At the first kalma prev is disabled and shows prev_h; next shows the same pattern with
        // next_h at the sixth.
        assertFalse(screen.findViewById(R.id.btn_prev).isEnabled());
        assertEquals(R.drawable.prev_h, image(screen, R.id.btn_prev));
        // Five clicks from index 0 reach index 5, the sixth kalma.
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.btn_next).performClick();
        }
        assertEquals("Sixth Kalma", text(screen, R.id.tv_header));
        assertEquals(ArabicUtils.reshape(screen.getResources().getStringArray(R.array.sixth_kalma)[0]),
                text(screen, R.id.tv_kalma_arabic));
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        assertEquals(R.drawable.next_h, image(screen, R.id.btn_next));
        assertEquals(R.drawable.btn_prev, image(screen, R.id.btn_prev));

        screen.findViewById(R.id.btn_prev).performClick();
        assertEquals("Fifth Kalma", text(screen, R.id.tv_header));
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void playPauseAndStopDriveTheKalmasAudio() {
        ActivityController<KalmaDetailsActivity> details = openDetails(3);
        KalmaDetailsActivity screen = details.get();
        // The player is read from the screen's private field, so its playing state and position
        // can be checked directly.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertFalse(screen.findViewById(R.id.btn_stop).isEnabled());

        screen.findViewById(R.id.btn_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.btn_pause, image(screen, R.id.btn_play));
        assertTrue(screen.findViewById(R.id.btn_stop).isEnabled());
        screen.findViewById(R.id.btn_play).performClick();
        assertFalse(player.isPlaying());

        screen.findViewById(R.id.btn_play).performClick();
        screen.findViewById(R.id.btn_stop).performClick();
        // Runs the tasks queued on the main looper, so any work the stop click posted is done
        // before position and buttons are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        assertFalse(screen.findViewById(R.id.btn_stop).isEnabled());
        assertEquals(R.drawable.btn_play, image(screen, R.id.btn_play));

        screen.findViewById(R.id.btn_play).performClick();
        // Fires the error listener with what 1 and extra 0. The field is then read again, and the
        // player it holds must be playing.
        shadowOf(player).invokeErrorListener(1, 0);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer")).isPlaying());
        // The newest wake lock must be held during playback, and released once the screen is
        // paused, stopped and destroyed.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        details.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }
}
