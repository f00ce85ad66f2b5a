/*
 * Plays a recitation in two ways: as one full track whose seek bar and highlighted text chunk
 * follow playback, or as a single chunk's track started by tapping that chunk's text. There are
 * two MediaPlayer instances. fullPlayer drives the progressUpdater loop, which compares the
 * playback position with chunkStartTimes and moves nextChunk forward; chunkPlayer is rebuilt by
 * loadChunk on each tap. Starting the full track stops any chunk, and tapping a chunk pauses the
 * full track. A phone-state listener pauses either player during a call and resumes it when the
 * line is idle, and onDestroy releases both players and unregisters the listener.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

/**
 * Implements OnErrorListener so that loadChunk can pass this activity as each new chunk player's
 * error listener.
 */
public class TajweedPlayingActivity extends Activity implements
		MediaPlayer.OnErrorListener {

	private String fontName = "MyriadPro.ttf";
	private TextView headerText;
	private Typeface typeface;

	private ScrollView scrollView;
	private String[] chunkTexts;
	/**
	 * Sized to match the twenty entries of chunkViewIds; onCreate fills index i from
	 * chunkViewIds[i] for each loaded chunk text.
	 */
	TextView[] chunkViews = new TextView[20];
	private MediaPlayer chunkPlayer;
	private MediaPlayer fullPlayer;

	private ImageView playButton;
	private ImageView stopButton;
	private SeekBar seekBar;

	Context context = this;

	/**
	 * True only when the latest progress change came from the user's drag, so releasing the thumb
	 * without moving it performs no seek.
	 */
	private boolean seeking = false;
	/**
	 * onClickPlay and OnTextClick do nothing while this is true; onResume clears it.
	 */
	private boolean locked = false;
	/**
	 * In seconds, the seek bar's unit; converted to milliseconds before any seek or comparison.
	 */
	private int seekProgress = 0;
	Handler handler = new Handler();
	TelephonyManager telephonyManager;
	PhoneStateListener phoneStateListener;
	boolean pausedByCall;
	boolean chunkPausedByCall;
	/**
	 * Index i here is also the index into chunkStartTimes and selects raw resource chunk_(i+1), so
	 * all three must stay in the same order.
	 */
	private int[] chunkViewIds = new int[] { 
			R.id.tvChunk_0_1, 
			R.id.tvChunk_1_1,
			R.id.tvChunk_1_2, 
			R.id.tvChunk_1_3, 
			R.id.tvChunk_2_1,
			R.id.tvChunk_2_2, 
			R.id.tvChunk_3_1, 
			R.id.tvChunk_3_2, 
			R.id.tvChunk_4_1,
			R.id.tvChunk_4_2, 
			R.id.tvChunk_4_3, 
			R.id.tvChunk_5_1, 
			R.id.tvChunk_6_1,
			R.id.tvChunk_6_2, 
			R.id.tvChunk_7_1, 
			R.id.tvChunk_8_1, 
			R.id.tvChunk_9_1,
			R.id.tvChunk_9_2, 
			R.id.tvChunk_9_3, R.id.tvChunk_10_1 
	};
	/**
	 * The index of the last of the twenty chunks; chunk completion compares currentChunk with it
	 * to reset the tap state after the final chunk.
	 */
	private final int chunkCount = 19;

	/**
	 * Millisecond offsets into the full track, compared directly with getCurrentPosition. The
	 * final extra entry gives the seek search an upper bound for the last chunk.
	 */
	private int[] chunkStartTimes = new int[] { 
			0,// f_chunk_0_1
			5450,// f_chunk_1_1
			22616, // f_chunk_1_2
			51986, // f_chunk_1_3
			101193, // f_chunk_2_1
			125383, // f_chunk_2_2
			169873, // f_chunk_3_1
			198162, // f_chunk_3_2
			238942, // f_chunk_4_1
			261752, // f_chunk_4_2
			275308, // f_chunk_4_3
			301602, // f_chunk_5_1
			339762, // f_chunk_6_1
			356062, // f_chunk_6_2
			395652, // f_chunk_7_1
			436047, // f_chunk_8_1
			460872, // f_chunk_9_1
			479732, // f_chunk_9_2
			507772, // f_chunk_9_3
			521972, // f_chunk_10_1
			605636
	};

	/**
	 * Index of the chunk last tapped, or -1 when none; used to tell a repeat tap on a playing
	 * chunk from a new one.
	 */
	private int currentChunk = -1;
	/**
	 * 1 after startPlayback, 0 after any pause or stop; onClickPlay uses it to toggle between play
	 * and pause.
	 */
	private int playState = 0;
	private boolean resumeAfterSeek = false;
	private int highlightedChunk = -1;
	/**
	 * Index of the next start time to watch for; reset to 0 by stopPlayback and set to
	 * highlightedChunk + 1 after a seek.
	 */
	private int nextChunk = 0;
	com.quranreading.ads.AdManager adManager;
	AdView adView;
	ImageView adImage;
	
	
	/**
	 * Reposts itself with zero delay, so updateProgress keeps running on the main thread until
	 * removeCallbacks is called. Every caller removes it before posting so only one copy is ever
	 * queued.
	 */
	Runnable progressUpdater = new Runnable() {
		public void run() {
			updateProgress();
			    handler.postDelayed(progressUpdater, 0);
			
		}
	};

	/** Updates the progress bar and the highlighted chunk */

	private void updateProgress() {

		// Moves forward at most one chunk per call. For example, at position 22700 with nextChunk
		// 2 (start 22616), chunk 2 is highlighted and nextChunk becomes 3.
		if (fullPlayer.getCurrentPosition() >= chunkStartTimes[nextChunk]) {
			Log.v((String.valueOf(fullPlayer.getCurrentPosition())),
					(String.valueOf(chunkStartTimes[nextChunk])) + "---"
							+ String.valueOf(nextChunk));
			highlightedChunk = nextChunk;
			clearHighlights();
			chunkViews[highlightedChunk]
					.setBackgroundResource(R.color.bg_playing_chunk);
			chunkViews[highlightedChunk]
					.setTextColor(getResources().getColorStateList(
							R.color.text_color_tajweed));
			scrollToHighlight();
			nextChunk++;

		}
		// loadFullAudio sets the seek bar's maximum in seconds, so the position is divided by
		// 1000.
		seekBar.setProgress(fullPlayer.getCurrentPosition() / 1000);

	}

	/*********** Phone listener for incoming calls ***********/

	private void initPhoneListener() {
		// The full and chunk players are handled separately, each guarded by its own null check
		// and pause flag.
		phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				if (fullPlayer != null) {
					if (state == TelephonyManager.CALL_STATE_RINGING) {
						// PAUSE THE PLAYER
						if (fullPlayer.isPlaying()) {
							// Each player has its own flag, so idle resumes only playback that a
							// call paused.
							pausedByCall = true;
							// The updater is stopped with the pause so it does not keep polling a
							// paused player.
							handler.removeCallbacks(progressUpdater);
							fullPlayer.pause();
						}
					} else if (state == TelephonyManager.CALL_STATE_IDLE) {
						// START PLAYING
						if (pausedByCall && fullPlayer != null) {
							pausedByCall = false;
							fullPlayer.start();
							handler.removeCallbacks(progressUpdater);
							handler.postDelayed(progressUpdater, 0);
						}
					} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
						// A call is dialing, active or on hold

						if (fullPlayer.isPlaying()) {
							pausedByCall = true;
							handler.removeCallbacks(progressUpdater);
							fullPlayer.pause();
						}
					}
				}
				
				if (chunkPlayer != null) {
					if (state == TelephonyManager.CALL_STATE_RINGING) {
						// PAUSE THE PLAYER
						if (chunkPlayer.isPlaying()) {
							chunkPausedByCall = true;
							chunkPlayer.pause();
						}
					} else if (state == TelephonyManager.CALL_STATE_IDLE) {
						// START PLAYING
						if (chunkPausedByCall && chunkPlayer != null) {
							chunkPausedByCall = false;
							chunkPlayer.start();
						}
					} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
						// A call is dialing, active or on hold

						if (chunkPlayer.isPlaying()) {
							chunkPausedByCall = true;
							chunkPlayer.pause();
						}
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}

	
		};
		// The listener is unregistered in onDestroy by listening with LISTEN_NONE.
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
	}

//****Ads Code
	private void initAds() {
		adView = (AdView) findViewById(R.id.adView);
		adImage = (ImageView) findViewById(R.id.adimg);
		// Both ad views start hidden; onResume removes them from layout when ads are turned off,
		// otherwise it resumes the ad manager.
		adImage.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.INVISIBLE);
		adManager = new com.quranreading.ads.AdManager(TajweedPlayingActivity.this, adView);
	}
	/// Clearing Highlighting
	private void clearHighlights() {
		// Resets the styling of every view except highlightedChunk's; with highlightedChunk at -1,
		// all views are reset. Walks the whole array, so every slot must be filled in onCreate.
		for (int i = 0; i < chunkViews.length; i++) {
			if (i != highlightedChunk) {
				chunkViews[i]
						.setBackgroundResource(R.drawable.back_tv_chunk);
				chunkViews[i]
						.setTextColor(getResources().getColorStateList(
								R.color.text_color_tajweed));

			} else {
				chunkViews[highlightedChunk]
						.setBackgroundResource(R.color.bg_playing_chunk);
				chunkViews[highlightedChunk]
						.setTextColor(getResources().getColorStateList(
								R.color.text_color_tajweed));
			}
		}
	}
//// Start Playing
	private void startPlayback() {
		// Set before starting so the next play tap pauses instead of starting again.
		playState = 1;
		fullPlayer.start();

		handler.removeCallbacks(progressUpdater);
		handler.postDelayed(progressUpdater, 0);

		// Play shows the pause icon and stop becomes usable; stopPlayback disables it again.
		playButton.setImageResource(R.drawable.btn_pause);
		stopButton.setImageResource(R.drawable.btn_stop);
		stopButton.setEnabled(true);
		stopButton.setClickable(true);

	}
	private void scrollToHighlight() {
		// Chunks 0 to 7 fit at the top and chunks from 11 on fit at the bottom. Only 8 to 10 are
		// scrolled to the view's vertical midpoint.
		if (highlightedChunk <= 7) {
			scrollView.fullScroll(View.FOCUS_UP);
		} else if (highlightedChunk <= 10) {
			// The midpoint of the chunk's top and bottom is used as the scroll offset.
			scrollView.scrollTo(((chunkViews[highlightedChunk].getTop() + chunkViews[highlightedChunk]
					.getBottom()) / 2), ((chunkViews[highlightedChunk].getTop() + chunkViews[highlightedChunk]
					.getBottom()) / 2));
		} else {
			scrollView.fullScroll(View.FOCUS_DOWN);
		}
	}
	/**************************************** click Handler *************************************************/
	public void OnTextClick(View v) {

		// The full track is paused even while locked.
		pausePlayback();
		if (!locked) {
			String highlightTag = String.valueOf(v.getTag());
			// The view's tag holds the chunk index; tapping the chunk that is already playing
			// stops it instead of restarting it.
			if (currentChunk == (Integer.parseInt(highlightTag.trim()))
					&& chunkPlayer.isPlaying()) {
				stopChunk();
				return;
			}
			currentChunk = Integer.parseInt(highlightTag.trim());
			clearHighlights();
			// A tapped chunk gets the header colour with white text, which differs from the colour
			// the full-track highlight uses.
			v.setBackgroundResource(R.color.header);
			((TextView) v).setTextColor(Color.parseColor("#FFFFFF"));

			// loadChunk releases the previous chunk player and creates one for this index before
			// it is started.
			loadChunk(Integer.parseInt(highlightTag));
			if (chunkPlayer != null) {
				chunkPlayer.start();
			

			}
		}
	}

	private void pausePlayback() {
		if (fullPlayer != null) {
			if (fullPlayer.isPlaying()) {
				fullPlayer.pause();
				playButton.setImageResource(R.drawable.btn_play);

				handler.removeCallbacks(progressUpdater);

			}
			// Reset even when nothing was playing, so the next play tap always starts playback.
			playState = 0;
		}

	}

	/** Stops playing of full audio */

	public void stopPlayback() {
		handler.removeCallbacks(progressUpdater);
		// If a chunk is playing, its highlight and the scroll position are left as they are.
		if(!chunkPlayer.isPlaying()){
			scrollView.fullScroll(View.FOCUS_UP);
		}
		seekBar.setVisibility(View.GONE);
		// Detached together with hiding, so the hidden bar cannot seek; onClickPlay attaches it
		// again.
		seekBar.setOnSeekBarChangeListener(null);
		
		if (fullPlayer != null) {
			if (fullPlayer.isPlaying()) {
				fullPlayer.pause();
			}
			// Rewinds so the next start plays from the beginning, matching nextChunk being reset
			// to 0 below.
			fullPlayer.seekTo(0);

		}
		playButton.setImageResource(R.drawable.btn_play);
		playState = 0;
		if(!chunkPlayer.isPlaying()){
			highlightedChunk = -1;
			clearHighlights();
		}
		
		nextChunk = 0;
		stopButton.setImageResource(R.drawable.btn_stop);
		stopButton.setEnabled(false);
		stopButton.setClickable(false);
		
	}

/// Load Full Audio 
	public void loadFullAudio(int pos) {

		if (fullPlayer != null) {
			handler.removeCallbacks(progressUpdater);
			if (fullPlayer.isPlaying()) {
				fullPlayer.pause();

			}
			fullPlayer.release();

		}

		fullPlayer = new MediaPlayer();
		// getIdentifier returns 0 when no such resource exists, so the player is replaced only
		// when the track is found.
		int resID = getResources().getIdentifier("full_tajweed", "raw",
				getPackageName());

		if (resID > 0) {

			// The empty player is released and replaced by MediaPlayer.create, which returns a
			// player that is already prepared.
			fullPlayer.release();
			fullPlayer = MediaPlayer.create(context, resID);
			fullPlayer.setOnCompletionListener(fullCompleteListener);
			seekBar.setMax(fullPlayer.getDuration() / 1000);

		}

	}

	/** Stops playing single verse */

	public void stopChunk() {

		if (chunkPlayer != null) {
			if (chunkPlayer.isPlaying()) {
				chunkPlayer.pause();
				// Rewinds only a playing chunk; highlightedChunk is not changed, so the full-track
				// highlight survives clearHighlights.
				chunkPlayer.seekTo(0);
			}


		}
		clearHighlights();
	}
	/** Loads a chunk audio into media player **/
	public void loadChunk(int i) {
		try {
			if (chunkPlayer != null) {
				if (chunkPlayer.isPlaying()) {
					chunkPlayer.pause();
				}
				// Released before being replaced, so only one chunk player holds resources at a
				// time.
				chunkPlayer.release();
			}

			// chunk resources are numbered from 1
			int resID = getResources().getIdentifier("chunk_" + (i + 1),
					"raw", getPackageName());

			if (resID > 0) {
				chunkPlayer = MediaPlayer.create(context, resID);
				chunkPlayer.setOnCompletionListener(chunkCompleteListener);
				chunkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				chunkPlayer.setOnErrorListener(this);

			}
		} catch (IllegalStateException e) {
			stopChunk();
			e.printStackTrace();
		}
	}

	/** Chunk player listener */

	MediaPlayer.OnCompletionListener chunkCompleteListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {

			clearHighlights();
			// Only the last chunk resets currentChunk; otherwise a later tap on the same, now
			// finished chunk loads and plays it again.
			if (currentChunk == chunkCount) {
				currentChunk = -1;
			}
		}
	};

	/** Full audio complete listener **/

	MediaPlayer.OnCompletionListener fullCompleteListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {

			// Reaching the end rewinds the track, hides the seek bar and clears the highlight
			// through stopPlayback.
			stopPlayback();

		}
	};

	/** Seekbar drag listener **/

	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			seekProgress = progress;
			seeking = fromUser;

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

			// Stops the updater so it does not move the thumb during the drag, and clears the drag
			// state so only moves made during this touch count.
			handler.removeCallbacks(progressUpdater);
			seekProgress = 0;
			seeking = false;

			// Remembers to resume after the drag, because pausePlayback sets playState to 0.
			if (playState == 1) { // is currently playing
				resumeAfterSeek = true;
				pausePlayback();

			}

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
	
			if (fullPlayer != null) {
				if (seeking) {
					// Seconds to milliseconds; for example, progress 30 seeks to 30000.
					fullPlayer.seekTo(seekProgress * 1000);
				}

			}

			// Finds the chunk that contains the position. With 30000, the first start greater than
			// it is 51986 at index 3, so highlightedChunk becomes 2.
			if (seekProgress * 1000 >= chunkStartTimes[0]) {
				for (int p = 0; p < chunkStartTimes.length; p++) {
					if (chunkStartTimes[p] > seekProgress * 1000) {
						highlightedChunk = p - 1;
						break;
					}
				}
			} else {
				clearHighlights();
			}

			// Applied only after a real drag; playState is 0 here both when playback was paused
			// for the drag and when the track was already stopped.
			if (playState == 0 && seeking) {

				stopChunk();
				if (resumeAfterSeek) {
					startPlayback();
					resumeAfterSeek = false;
				}
				seekProgress = 0;
				seeking = false;
				if (highlightedChunk > -1) {
					clearHighlights();
					chunkViews[highlightedChunk]
							.setBackgroundResource(R.color.bg_playing_chunk);
					chunkViews[highlightedChunk]
							.setTextColor(getResources().getColorStateList(
									R.color.text_color_tajweed));
					scrollToHighlight();
					// Set past the highlighted chunk so the updater does not apply the same
					// highlight again.
					nextChunk = highlightedChunk + 1;

				}

			}

			// Restarted even when paused, so the seek bar shows the new position.
			handler.removeCallbacks(progressUpdater);
			handler.postDelayed(progressUpdater, 0);

		}
	};

	/** Button onclick handler **/

	public void onCalibrationClick(View v) {
	
	}



	public void onClickPlay(View v) {

		// Any chunk is stopped first, so the two players do not sound at once.
		stopChunk();
		if (!locked) {
			seekBar.setVisibility(View.VISIBLE);
			seekBar.setOnSeekBarChangeListener(seekListener);
			if (playState == 0 && fullPlayer != null) {
				startPlayback();

			} else {
				pausePlayback();

			}
		}

	}

	public void onClickStop(View v) {

		stopPlayback();
		playButton.setImageResource(R.drawable.btn_play);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole time this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

		Display display = getWindowManager().getDefaultDisplay();
		int width, height;

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		
		// Picks the alternate layout for some screen sizes; for example, 1080x1920 and 720x1280
		// use it, while 480x800 uses the default.
		if( (width==720 && height==1280) || (width>=1080 && height<=1920) ||(width==540 && height==960) ){
			setContentView(R.layout.activity_tajweed_s3);
			
		}else{
				setContentView(R.layout.activity_tajweed);
		}
		
		headerText = (TextView) findViewById(R.id.HeaderMainAyatalKursi);
		typeface = Typeface.createFromAsset(getAssets(), fontName);
		headerText.setTypeface(typeface);
		
	     
		scrollView = (ScrollView) findViewById(R.id.scroll_tajweed);
		seekBar = (SeekBar) findViewById(R.id.seekBarTajweed);
		seekBar.setVisibility(View.GONE);
		// An empty player so stopPlayback and stopChunk can call isPlaying before any chunk is
		// loaded; loadChunk(0) below replaces it.
		chunkPlayer = new MediaPlayer();
		chunkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		chunkTexts = getResources().getStringArray(R.array.arr_chunks_ayat);

		int numChunks = chunkTexts.length;
		for (int i = 0; i < numChunks; i++) {
			chunkViews[i] = (TextView) findViewById(chunkViewIds[i]);
			// Each chunk's text is trimmed and passed through reshape before it is shown.
			chunkViews[i].setText(com.welnofen.ArabicUtils.reshape(chunkTexts[i].trim()));

		}

		
		playButton = (ImageView) findViewById(R.id.btnPlay);
		stopButton = (ImageView) findViewById(R.id.btnStop);

		
		// The seek bar and the buttons are looked up first because loadFullAudio sets the bar's
		// maximum and later handlers use the buttons.
		loadFullAudio(0);
		loadChunk(0);
		initAds();
		initPhoneListener();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is stopped and rewound before both players are released.
		stopPlayback();
		stopChunk();
		chunkPlayer.release();
		fullPlayer.release();
		
		if(adManager != null){
			adManager.destroy();
		}
		
		if(telephonyManager!=null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	@Override
	public boolean onError(MediaPlayer mp, int which, int extra) {
		// Finds which player failed. Returning false reports the error as unhandled, so
		// MediaPlayer then calls that player's completion listener.
		if (mp.equals(chunkPlayer)) {
			stopChunk();
		} else if (mp.equals(fullPlayer)) {
			stopPlayback();
		}



		return false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		pausePlayback();
		stopChunk();
		// The ad manager is paused or resumed only when the application's adsRemoved flag is
		// false.
		if(!((GlobalClass)getApplication()).adsRemoved){
			adManager.pause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		locked = false;
		GridFragment.selectedIndex = 1;

		if(((GlobalClass)getApplication()).adsRemoved){
			adImage.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
		}
		else{
			
			adManager.resume();
		}
	}

}
