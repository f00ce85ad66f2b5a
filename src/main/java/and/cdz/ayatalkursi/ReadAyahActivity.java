/*
 * Shows Ayat al-Kursi verse by verse, with a reshaped Arabic line, transliteration and translation
 * per verse, and plays one reciter's audio file while highlighting the verse being recited.
 * Highlighting polls the MediaPlayer position against the chosen reciter's array of verse start
 * times and writes the index to GlobalClass.highlightedAyah before refreshing the list.
 * loadSettings copies stored preferences into GlobalClass fields and picks the timing array; it
 * runs before loadReciter, which builds the player for reciterIndex. Playback is tracked by
 * playState, currentAyah and seekPending, shared by the play, stop and list-tap handlers, the
 * completion callback and a phone-state listener that pauses audio during calls. Opening settings
 * sets reloadOnResume, so the return trip reloads preferences and swaps audio only when the
 * reciter changed.
 */
package and.cdz.ayatalkursi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AyaListAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quranreading.ads.AdManager;
import com.helpers.PurchaseHelper;
import com.model.Verse;
import com.preferences.SettingsPreferences;
import com.welnofen.ArabicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadAyahActivity extends Activity implements MediaPlayer.OnCompletionListener
{
        /**
         * The three arrays are parallel, one entry per verse; onCreate indexes transliterations
         * and translations by arabicVerses' length, so neither may be shorter.
         */
        private String[] arabicVerses;
        private String[] transliterations;
        private String[] translations;

        /**
         * Start offset in milliseconds of each verse in the audio, as passed to
         * MediaPlayer.seekTo; replaced by loadSettings with the chosen reciter's array.
         */
        private int[] ayahTimings = new int[0];

        private String fontFileName = "MyriadPro.ttf";
        private Typeface typeface;
        private TextView headerText;
        private AdManager adHelper;
        private AdView adView;
        private ImageView adImage;

        private AyaListAdapter verseAdapter;
        private ListView listView;

        private ImageView playButton;
        private ImageView stopButton;
        private ImageView repeatButton;

        private MediaPlayer mediaPlayer;
        /**
         * Read from preferences in loadSettings and saved back by onClickRepeat; when true,
         * onCompletion restarts playback from the first verse.
         */
        private boolean repeatEnabled = false;

        private SettingsPreferences preferenceReader;

        /**
         * Blocks a second share or settings launch from repeated taps; onResume clears it.
         */
        private boolean actionInProgress = false;

        private boolean showTranslation = true;
        private boolean showTransliteration = true;
        private String fontColor, backgroundColor;
        private int fontIndex;
        private int reciterIndex = 1;
        private int faceMode = 1;
        private int faceTextSize = 15;

        /**
         * Set only by setting_click, so onPause pauses the audio and onResume reloads settings
         * solely on the way to and from SettingActivity.
         */
        private boolean reloadOnResume = false;
        /**
         * True after a verse is tapped while audio is not playing; the next onClickPlay seeks to
         * that verse before starting.
         */
        private boolean seekPending = false;
        /**
         * reciterIndex as it was before settings opened, compared on return to decide whether the
         * audio must be rebuilt.
         */
        private int lastReciter = 0;
        /**
         * 0 means stopped or paused and 1 means playing, as set by onClickPlay, playAyah and
         * stopPlayback.
         */
        private int playState = 0;
        /**
         * Index of the next verse whose start time the updater waits for, so it usually runs one
         * ahead of the highlighted verse.
         */
        private int currentAyah = 0;


        /**
         * Clicked on Ad Image
         */
        public void onClickAdImage(View v) {
        }

        /**
         * Same as the main screen's helper: names the shared tracker's screen, then sends one
         * screen-view hit.
         */
        private void trackEvent(String actionName) {
                Tracker tracker;

                GlobalClass application = (GlobalClass) getApplication();
                tracker = application.getTracker();

                tracker.setScreenName(actionName);

                tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        private void setupAds() {
                //get ad views
                adView = (AdView) findViewById(R.id.adView);
                adImage = (ImageView) findViewById(R.id.adimg);

                //hide ad views by default
                adImage.setVisibility(View.INVISIBLE);
                adView.setVisibility(View.INVISIBLE);

                // The adsRemoved value read here decides whether adHelper exists; later adHelper
                // calls, all but destroy, are guarded by the same flag.
                GlobalClass appState = ((GlobalClass)getApplication());
                // When ads are removed, both views stay invisible and adHelper stays null, which
                // is why onDestroy checks it for null.
                if(!appState.adsRemoved) {
                        adHelper = new AdManager(this, adView);
                }else {
                        //remove ad views when premium purchased

                        //house ad
                        adImage.setVisibility(View.INVISIBLE);

                        //google ad
                        adView.setVisibility(View.INVISIBLE);
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_read_verse);

                //setup ads
                setupAds();

                //persistent settings helper
                preferenceReader = new SettingsPreferences(this);

                ((GlobalClass) getApplication()).highlightedAyah=0;
                //HeaderMainAyatalKursi
                headerText = (TextView) findViewById( R.id.HeaderMainAyatalKursi );

                typeface = Typeface.createFromAsset(getAssets(), fontFileName);
                headerText.setTypeface(typeface);


                // These views must be found before loadSettings runs, since it sets the repeat
                // button's image.
                listView = (ListView) findViewById(R.id.listview);
                playButton = (ImageView) findViewById(R.id.btnPlay);
                stopButton = (ImageView) findViewById(R.id.btnStop);
                repeatButton = (ImageView) findViewById(R.id.btnRepeat);

                arabicVerses = getResources().getStringArray(R.array.arabic);
                transliterations = getResources().getStringArray(R.array.Translitration);
                translations = getResources().getStringArray(R.array.English_Translation);

                List<Verse> verses = new ArrayList<Verse>();

                for (int i = 0; i < arabicVerses.length; i++) {
                        // Only the displayed copy is reshaped; onClickShareAyatalKursi builds its
                        // text from the raw arabicVerses array.
                        verses.add(new Verse(ArabicUtils.reshape(arabicVerses[i]), transliterations[i], translations[i]));
                }

                //load preferences
                loadSettings();

                //load audio
                loadReciter();

                //create adapter
                verseAdapter = new AyaListAdapter(this, verses);

                // Assign adapter to ListView
                listView.setAdapter(verseAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A tap moves playback or the pending start point to that verse;
                                // see playAyah.
                                playAyah(position);
                        }
                } );

                //PHONE CALL LISTENER
                telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // The call listener is registered only when the service exists, and onDestroy
                // unregisters it under the same check with LISTEN_NONE.
                if (telephonyManager != null) {
                        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
                }

        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // The player is rewound and released here; no call may reach it after release.
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                mediaPlayer.release();

                if(adHelper != null) {
                        adHelper.destroy();
                }

                //PHONE CALL LISTENER
                if (telephonyManager != null) {
                        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
                }
        }

        @Override
        protected void onPause() {
                super.onPause();

                GlobalClass appState = ((GlobalClass)getApplication());
                if(!appState.adsRemoved) {
                        adHelper.pause();
                        adHelper.stop();
                }

                // Highlight polling stops while the screen is hidden, and onResume restarts it if
                // audio is still playing.
                uiHandler.removeCallbacks(progressUpdater);
                // Audio is paused only when leaving for settings; on any other pause the sound
                // keeps playing and only the highlighting stops.
                if(reloadOnResume) {
                        if(mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                playState = 0;
                                playButton.setImageResource(R.drawable.btn_play);
                        }
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
                actionInProgress = false;

                GridFragment.selectedIndex=0;
                verseAdapter.notifyDataSetChanged();
                // The flag is cleared first, so a later ordinary resume does not reload again.
                if(reloadOnResume) {
                        reloadOnResume = false;

                        //load preferences
                        loadSettings();

                        //reload if changed
                        if(lastReciter != reciterIndex) {
                                // Rebuilding the player rewinds to the start, so it runs only when
                                // the reciter actually changed and otherwise the playback position
                                // is kept.
                                loadReciter();
                        }
                }

                // Covers audio that kept playing while the screen was hidden: the old poll is
                // removed, then one fresh copy is posted.
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                        uiHandler.removeCallbacks(progressUpdater);
                        uiHandler.postDelayed(progressUpdater, 0);
                }

                //check for purchased premium version
                if(((GlobalClass) getApplication()).purchaseHelper == null) {
                        ((GlobalClass) getApplication()).purchaseHelper = new PurchaseHelper(getApplicationContext());
                        ((GlobalClass)getApplication()).adsRemoved = ((GlobalClass) getApplication()).purchaseHelper.isPurchased();
                }
                // adsRemoved is re-read only when this screen has to create purchaseHelper;
                // otherwise the value already stored in GlobalClass is used.
                if(((GlobalClass)getApplication()).adsRemoved) {
                        adImage.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                }else {
                        adHelper.resume();
                }
        }

        /**
         * Reads the stored preferences and writes the derived font, color and visibility values
         * into GlobalClass. screenSize must be "small", "medium" or "large". With any other value,
         * the size arrays stay empty and indexing them by fontIndex throws
         * ArrayIndexOutOfBoundsException.
         */
        public void loadSettings() {
                int[] fontSizes, translationSizes;
                fontSizes = new int[0];
                translationSizes = new int[0];

                String screenSize;
                HashMap<String, Boolean> settingToggles;
                HashMap<String, String> settingColors;
                HashMap<String, Integer> settingOptions;

                // read settings
                screenSize = preferenceReader.getScreenSize();
                // The lookups below unbox Boolean and Integer values, so a map missing any key
                // they ask for makes loadSettings throw NullPointerException.
                settingToggles = preferenceReader.getBooleanSettings();
                settingColors = preferenceReader.getStringSettings();
                settingOptions = preferenceReader.getIntSettings();

                //get values
                showTranslation = settingToggles.get("translation");
                showTransliteration = settingToggles.get("transliteration");

                fontColor = settingColors.get("fontColor");
                backgroundColor = settingColors.get("backgrndColor");

                fontIndex = settingOptions.get("fontIndex");
                reciterIndex = settingOptions.get("reciter");
                faceMode = settingOptions.get("faceArabic");
                repeatEnabled = preferenceReader.isRepeatOn();

                // -1 marks no saved font choice and falls back to index 2.
                if(fontIndex == -1) {
                        fontIndex = 2;
                }

                // faceTextSize is used only in faceMode 2; modes 1 and 3 set textSize to 0. Mode 1
                // takes the translation size from translationSizes, and modes 2 and 3 from fontSizes.
                // For example, "medium" with faceMode 2 gives textSize 50 and translationFontSize
                // = mediumArabicSizes[fontIndex].
                if(screenSize.equals("small")) {
                        //small font size
                        faceTextSize = 40;
                        // baseFontSize always comes from index 2 of the size table for the screen
                        // class, whatever fontIndex is.
                        fontSizes = ((GlobalClass) getApplication()).smallArabicSizes;
                        translationSizes = ((GlobalClass) getApplication()).smallTranslationSizes;
                        ((GlobalClass) getApplication()).baseFontSize = ((GlobalClass) getApplication()).smallFontSizes[2];
                }else if(screenSize.equals("medium")) {
                        faceTextSize = 50;
                        fontSizes = ((GlobalClass) getApplication()).mediumArabicSizes;
                        translationSizes = ((GlobalClass) getApplication()).mediumTranslationSizes;
                        ((GlobalClass) getApplication()).baseFontSize = ((GlobalClass) getApplication()).mediumFontSizes[2];
                }else if(screenSize.equals("large")) {
                        faceTextSize = 30;
                        fontSizes = ((GlobalClass) getApplication()).largeArabicSizes;
                        translationSizes = ((GlobalClass) getApplication()).largeTranslationSizes;
                        ((GlobalClass) getApplication()).baseFontSize = ((GlobalClass) getApplication()).largeFontSizes[2];
                }

                //font mode
                if(faceMode == 1) {
                        ((GlobalClass) getApplication()).textSize = 0;
                        ((GlobalClass) getApplication()).selectedFont = ((GlobalClass) getApplication()).tradoFont;
                        ((GlobalClass) getApplication()).translationFontSize = translationSizes[fontIndex];
                }else if(faceMode == 2) {
                        ((GlobalClass) getApplication()).textSize = faceTextSize;
                        ((GlobalClass) getApplication()).selectedFont = ((GlobalClass) getApplication()).anjaliFont;
                        ((GlobalClass) getApplication()).translationFontSize = fontSizes[fontIndex];
                }else if(faceMode == 3) {
                        ((GlobalClass) getApplication()).textSize = 0;
                        ((GlobalClass) getApplication()).selectedFont = ((GlobalClass) getApplication()).xbZarFont;
                        ((GlobalClass) getApplication()).translationFontSize = fontSizes[fontIndex];
                }

                // An empty saved color falls back to the first palette entry; the background color
                // below works the same way.
                if(fontColor.equals("")) {
                        ((GlobalClass) getApplication()).fontColor =((GlobalClass) getApplication()).fontColors[0];
                }else {
                        ((GlobalClass)getApplication()).fontColor = fontColor;
                }

                if(backgroundColor.equals("")) {
                        ((GlobalClass) getApplication()).backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
                }else {
                        ((GlobalClass)getApplication()).backgroundColor = backgroundColor;
                }

                //reciter list
                ayahTimings = (reciterIndex == 1)?((GlobalClass) getApplication()).reciter1Timings:((GlobalClass) getApplication()).reciter2Timings;

                //repeat button
                repeatButton.setImageResource((repeatEnabled)?R.drawable.bg_repeat_on:R.drawable.bg_repeat_off);

                //share preferences for showing translation and transliteration
                ((GlobalClass) getApplication()).showTranslation = showTranslation;
                ((GlobalClass) getApplication()).showTransliteration = showTransliteration;

        }

        /**
         * When the player exists and is playing, a tap pauses it, highlights the tapped verse,
         * seeks to its start time and resumes. For example, tapping verse 3 highlights 3, seeks to
         * ayahTimings[3], and leaves currentAyah at 4 so the poll waits for verse 4. When it is
         * not playing, the tap only highlights the verse and marks a pending seek for onClickPlay.
         * With no player, a tap does nothing.
         */
        public void playAyah(int ayahIndex) {
                //ensure media played has been instantiated
                if(mediaPlayer != null) {
                        //check for audio playback
                        if(mediaPlayer.isPlaying()) {
                                //pause audio
                                mediaPlayer.pause();

                                //set to other ayah
                                currentAyah = ayahIndex;

                                //toggle
                                playState = 1;

                                //set selected
                                ((GlobalClass)getApplication()).highlightedAyah=currentAyah;
                                // notifyDataSetChanged makes the list redraw with the new
                                // highlight, and setSelection scrolls it into view.
                                verseAdapter.notifyDataSetChanged();
                                listView.setSelection(((GlobalClass)getApplication()).highlightedAyah);

                                //jump to point in audio
                                currentAyah = currentAyah + 1;
                                // The seek uses ayahIndex, because currentAyah has already been
                                // moved one verse ahead.
                                mediaPlayer.seekTo(ayahTimings[ayahIndex]);

                                //resume
                                mediaPlayer.start();

                                //highlight
                                uiHandler.removeCallbacks(progressUpdater);
                                uiHandler.postDelayed(progressUpdater, 0);
                        }else {
                                seekPending = true;
                                currentAyah = ayahIndex;
                                ((GlobalClass)getApplication()).highlightedAyah=ayahIndex;
                                verseAdapter.notifyDataSetChanged();
                        }
                }
        }

        /**
         * Created during activity construction on the main thread, so the posted updater runs on
         * the UI thread and may touch the list.
         */
        private final Handler uiHandler = new Handler();

        /**
         * Reposts itself with no delay, so it keeps polling for as long as it is posted; each
         * start site removes earlier copies first so only one runs.
         */
        private Runnable progressUpdater = new Runnable() {
                public void run() {
                        updateHighlight();
                        uiHandler.postDelayed(this, 0);
                }
        };

        /**
         * Milliseconds a repeat toast stays up before it is cancelled.
         */
        private final int repeatDelayMs = 400;

        /**
         * Moves at most one verse per call. With timings {0, 5000, ...}, currentAyah 1 and the
         * player at 5200 ms, verse 1 is highlighted and currentAyah becomes 2; before 5000 ms
         * nothing changes.
         */
        private final void updateHighlight() {
                if(mediaPlayer.getCurrentPosition() >= ayahTimings[currentAyah]) {
                        ((GlobalClass)getApplication()).highlightedAyah=currentAyah;
                        verseAdapter.notifyDataSetChanged();
                        listView.setSelection(((GlobalClass)getApplication()).highlightedAyah);
                        currentAyah = currentAyah + 1;
                }
        }

        /**
         * Stops polling, rewinds to 0 and resets the state to verse 0. selectFirst true highlights
         * verse 0, and false sets -1 so no verse is highlighted.
         */
        public void stopPlayback(boolean selectFirst) {
                uiHandler.removeCallbacks(progressUpdater);

                if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                }
                mediaPlayer.seekTo(0);

                currentAyah = 0;
                playState = 0;
                if(selectFirst) {
                        ((GlobalClass)getApplication()).highlightedAyah=0;
                }else {
                        ((GlobalClass)getApplication()).highlightedAyah=-1;
                }

                verseAdapter.notifyDataSetChanged();
                listView.setSelection(0);
        }

        /**
         * Loads raw resource "reciter_" plus reciterIndex, while loadSettings picks timings with 1
         * giving reciter1Timings and any other value reciter2Timings; the two must describe the
         * same recording.
         */
        public void loadReciter() {
                if(mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                        mediaPlayer.release();
                }

                currentAyah = 0;
                mediaPlayer = new MediaPlayer();
                // getIdentifier returns 0 when no such raw resource exists; the plain, unprepared
                // player from the previous line is then kept.
                int audioId = getResources().getIdentifier("reciter_" + reciterIndex, "raw", getPackageName() );

                if ( audioId > 0 ) {
                        // The placeholder is released before MediaPlayer.create replaces it with a
                        // prepared player for the file.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create( this, audioId );
                        mediaPlayer.setOnCompletionListener(this);
                }
        }

        /**
         * Toggles repeat, updates the icon, shows a toast, and saves the new value through
         * preferenceReader.
         */
        public void onClickRepeat(View v) {
                trackEvent("RepeatIcon");
                if(repeatEnabled) {
                        repeatEnabled = false;
                        repeatButton.setImageResource(R.drawable.bg_repeat_off);

                        final Toast t = Toast.makeText(this, "Repeat OFF", Toast.LENGTH_SHORT);
                        t.show();
                        // The toast is cancelled after repeatDelayMs, well before LENGTH_SHORT
                        // would end it.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                                public void run() {
                                        t.cancel();
                                }
                        }, repeatDelayMs);
                }else {
                        repeatEnabled = true;
                        repeatButton.setImageResource(R.drawable.bg_repeat_on);

                        final Toast t = Toast.makeText(this, "Repeat ON", Toast.LENGTH_SHORT);
                        t.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                                public void run() {
                                        t.cancel();
                                }
                        }, repeatDelayMs);
                }
                preferenceReader.setRepeatOn(repeatEnabled);
        }

        /**
         * Builds the share text from every Arabic verse, each followed by a blank line, then a "."
         * separator line, then every translation the same way, then two fixed promotional
         * sentences.
         */
        public void onClickShareAyatalKursi(View v) {
                trackEvent("ShareDua");
                String shareData = "";

                for (int i = 0; i < arabicVerses.length; i++) {
                        shareData = shareData + arabicVerses[i] + "\n\n";
                }

                shareData = shareData + ".\n";

                for (int i = 0; i < translations.length; i++) {
                        shareData = shareData + translations[i] + "\n\n";
                }

                shareData = shareData
                                + "Learn how to recite Ayatul Kursi with tajweed from the Ayatul Kursi app.";


                shareData = shareData
                                + "\n\nTake a look at this wonderful Islamic App to learn Ayatul Kursi with tajweed accent for free. Download here: https://play.google.com/store/apps/details?id=and.cdz.ayatalkursi";
                // The text is built on every tap, but the chooser opens only when no other action
                // is pending.
                if(!actionInProgress) {
                        actionInProgress = true;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(
                                        android.content.Intent.EXTRA_SUBJECT,
                                        "Ayatul Kursi");
                        shareIntent.putExtra(
                                        android.content.Intent.EXTRA_TEXT,
                                        shareData);
                        startActivity(Intent.createChooser(shareIntent,
                                        "Share via"));
                }
        }

        public void onClickPlay(View v) {
                // Starts only from the stopped state and only with a player; any other tap,
                // including one with playState 1, is treated as pause.
                if(playState == 0 && mediaPlayer != null) {
                        playState = 1;	//playing

                        //check if playing first time when seek was pending
                        if(seekPending) {
                                seekPending = false;
                                // After a tap made while stopped, playback starts at the tapped
                                // verse, which playAyah already highlighted; currentAyah then
                                // moves on so polling waits for the next verse.
                                mediaPlayer.seekTo(ayahTimings[currentAyah]);
                                mediaPlayer.start();
                                listView.setSelection(currentAyah);
                                currentAyah = currentAyah + 1;
                        }else {
                                mediaPlayer.start();
                        }

                        playButton.setImageResource(R.drawable.btn_pause);
                        stopButton.setImageResource(R.drawable.btn_stop);

                        uiHandler.removeCallbacks(progressUpdater);
                        uiHandler.postDelayed(progressUpdater, 0);
                }else {
                        //stop highlighting
                        uiHandler.removeCallbacks(progressUpdater);

                        //pause audio
                        if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                playButton.setImageResource(R.drawable.btn_play);
                        }

                        // Reset even if the player was not playing, so the next tap starts
                        // playback again.
                        playState = 0;
                }
        }

        public void onClickStop(View v) {
                stopPlayback(true);

                playButton.setImageResource(R.drawable.btn_play);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
                // stopPlayback leaves playState at 0, so with repeat on the onClickPlay call below
                // starts the file again from verse 0.
                stopPlayback(true);
                playButton.setImageResource(R.drawable.btn_play);
                listView.smoothScrollToPosition(0);
                if(repeatEnabled){
                        onClickPlay(playButton);
                }
        }

        
        public void setting_click(View v) {
        	trackEvent("Settings");
        	
        	if(!actionInProgress) {
        		actionInProgress = true;
        		// Saved before leaving so onResume can tell whether the reciter was changed in
        		// settings.
        		lastReciter = reciterIndex;
        		
        		//for reloading settings on resume
        		reloadOnResume = true;
        		
        		Intent setting = new Intent(this,SettingActivity.class);           
        		startActivity(setting);  
        		
        		// Only the icon changes here; onPause does the actual pause, because
        		// reloadOnResume is now set.
        		playButton.setImageResource(R.drawable.btn_play);
        	}
        }
  
        TelephonyManager telephonyManager;
        /**
         * True only when a call paused audio that was playing; only then does the idle state
         * resume playback.
         */
        private boolean pausedByCall = false;

        PhoneStateListener callListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
               
                        if(mediaPlayer!=null) {
                                // Ringing and off-hook both stop polling and pause live audio. In
                                // a typical call, ringing pauses and sets the flag, off-hook finds
                                // nothing playing and leaves the flag set, and idle resumes
                                // playback and polling.
                                if (state == TelephonyManager.CALL_STATE_RINGING) {
                                        //disable the handler
                                        uiHandler.removeCallbacks(progressUpdater);

                                        //check if audio playing
                                        if (mediaPlayer.isPlaying()) {
                                                pausedByCall = true;
                                                mediaPlayer.pause();
                                        }
                                } else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
                                        if(mediaPlayer != null) {
                                                pausedByCall = false;

                                                uiHandler.removeCallbacks(progressUpdater);
                                                uiHandler.postDelayed(progressUpdater, 0);

                                                mediaPlayer.start();
                                        }
                                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                        //disable the handler
                                        uiHandler.removeCallbacks(progressUpdater);

                                        //check if audio playing
                                        if (mediaPlayer.isPlaying()) {
                                                pausedByCall = true;
                                                mediaPlayer.pause();
                                        }
                                }
                        }
                        super.onCallStateChanged(state, incomingNumber);
                }
        };
}
