/*
 * Checks the Tajweed screen under Robolectric. The screen has twenty text chunks, each with its
 * own clip, plus one full recitation, each held in its own player field. The full recitation and
 * each chunk get a length before the screen is built. Chunk highlights are read from the view
 * background colours, and time is moved forward with ReadAyahTest.tick. The tests cover chunk
 * text, tapping a chunk, the full recitation's moving highlight and seek bar, and pausing either
 * player for a phone call.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.welnofen.ArabicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TajweedTest {

    private TajweedPlayingActivity screen;

    @Before
    public void open() {
        ReadAyahTest.giveDuration(R.raw.full_tajweed, 605000);
        // Chunk i gets i*1000 ms, so a player's length shows which clip it holds: 3000 means
        // chunk_3.
        for (int i = 1; i <= 20; i++) {
            ReadAyahTest.giveDuration(chunkRaw(i), 1000 * i);
        }
        screen = Robolectric.buildActivity(TajweedPlayingActivity.class).setup().get();
    }

    private static int chunkRaw(int chunk) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("chunk_" + chunk, "raw", "and.cdz.ayatalkursi");
    }

    private MediaPlayer player(String name) {
        return ReflectionHelpers.getField(screen, name);
    }

    private int background(int chunk) {
        View view = screen.chunkViews[chunk];
        // A result of 0 means no colour background, which is how the tests see that a chunk has no
        // highlight.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    private int colour(int id) {
        return screen.getResources().getColor(id);
    }

    @Test
    public void allTwentyChunksShowTheirShapedText() {
        String[] chunks = screen.getResources().getStringArray(R.array.arr_chunks_ayat);
        assertEquals(20, chunks.length);
        for (int i = 0; i < 20; i++) {
            // Each chunk is trimmed before reshaping, and the view must hold exactly that text.
            assertEquals(ArabicUtils.reshape(chunks[i].trim()), screen.chunkViews[i].getText().toString());
        }
    }

    @Test
    public void tappingAChunkPlaysItsClipAndTappingAgainStopsIt() {
        // tvChunk_1_2 is chunk index 2. It plays chunk_3, at 3000 ms, and is highlighted with the
        // header colour.
        screen.findViewById(R.id.tvChunk_1_2).performClick();
        assertTrue(player("chunkPlayer").isPlaying());
        assertEquals(3000, player("chunkPlayer").getDuration());
        assertEquals(colour(R.color.header), background(2));

        screen.findViewById(R.id.tvChunk_1_2).performClick();
        assertFalse(player("chunkPlayer").isPlaying());
        assertEquals(0, background(2));
    }

    @Test
    public void fullRecitationMovesTheHighlightAndTheBarSeeks() {
        SeekBar bar = screen.findViewById(R.id.seekBarTajweed);
        assertEquals(View.GONE, bar.getVisibility());
        screen.findViewById(R.id.btnPlay).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(player("fullPlayer").isPlaying());
        ReadAyahTest.tick(0);
        assertEquals(colour(R.color.bg_playing_chunk), background(0));
        ReadAyahTest.tick(5450);
        assertEquals(colour(R.color.bg_playing_chunk), background(1));
        assertEquals(0, background(0));
        // The 605000 ms clip gives a bar max of 605, so each bar step is one second.
        assertEquals(605, bar.getMax());

        // Touching the bar pauses playback. Progress 60 resumes at 60000 ms or later with chunk 3
        // highlighted, and 41193 ms on, chunk 4 is highlighted.
        screen.seekListener.onStartTrackingTouch(bar);
        assertFalse(player("fullPlayer").isPlaying());
        screen.seekListener.onProgressChanged(bar, 60, true);
        screen.seekListener.onStopTrackingTouch(bar);
        ReadAyahTest.tick(0);
        assertTrue(player("fullPlayer").isPlaying());
        assertTrue(player("fullPlayer").getCurrentPosition() >= 60000);
        assertEquals(colour(R.color.bg_playing_chunk), background(3));
        ReadAyahTest.tick(41193);
        assertEquals(colour(R.color.bg_playing_chunk), background(4));

        // Stop hides the bar again and clears the current highlight.
        screen.findViewById(R.id.btnStop).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(player("fullPlayer").isPlaying());
        assertEquals(0, background(4));
    }

    @Test
    public void aCallPausesTheRecitationAndItsEndResumesIt() {
        screen.findViewById(R.id.btnPlay).performClick();
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(player("fullPlayer").isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(player("fullPlayer").isPlaying());

        // During a chunk clip the call pauses and resumes only the chunk player; the full player
        // stays stopped.
        screen.findViewById(R.id.tvChunk_1_2).performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(player("chunkPlayer").isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(player("chunkPlayer").isPlaying());
        assertFalse(player("fullPlayer").isPlaying());
    }
}
