/*
 * Runs the settings screen, which previews reading options and stores them through
 * SettingsPreferences. The options are the Arabic typeface and size step, font and background
 * colours, the translation and transliteration toggles and the reciter. onCreate binds the views
 * and sets up ads, then loadSettings reads the stored values and takes the size tables for the
 * stored screen-size class from GlobalClass. The seek bar, the tagged buttons and the reciter
 * dialog change only fields and the preview. Nothing goes back to SettingsPreferences until
 * onSaveBtn_Click or a confirmed reset; both save, show an ad unless ads are removed, and finish.
 * The ad helper exists only when GlobalClass.adsRemoved was false at creation, and the lifecycle
 * methods forward pause, stop, resume and destroy to it.
 */
package and.cdz.ayatalkursi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.preferences.SettingsPreferences;
import com.quranreading.ads.AdManager;

import java.util.HashMap;

public class SettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private Context context = this;
    private String fontFileName = "MyriadPro.ttf";
    private TextView headerText, translationPreview, arabicPreview, selectedReciterText;
    private ImageView transliterationImage, translationImage;
    private LinearLayout themePreviewLayout;
    private Typeface typeface;
    private SeekBar fontSizeSeekBar;
    private SettingsPreferences settingsStore;

    /**
     * Placeholder values; loadSettings overwrites both from the stored boolean settings.
     */
    private boolean transliterationOn = true;
    private boolean translationOn = true;
    private AdView adView;
    private ImageView adImage;
    private String fontColor, backgroundColor;
    private int arabicFontSize, englishFontSize;

    /**
     * reciterIndex is 1-based against this array: index 1 shows reciters[0], index 2 shows
     * reciters[1].
     */
    public String[] reciters = {"Abdul Rahman Al-Sudais", "Mishary Rashid Al-Afasy"};
    private int reciterIndex = 1;

    /**
     * Both stay null when setupAds finds adsRemoved already true.
     */
    private AdManager adHelper;
    private AdManager adManager;

    /**
     * Top padding for the Arabic preview with typeface 2. loadSettings replaces it per screen size
     * (small 40, medium 50, large 30), and 15 remains only if the size matches none of these.
     */
    private int fontPadding = 15;
    private int arabicFaceIndex = 1; // selected Arabic typeface: 1, 2 or 3

    /**
     * Records a screen view named after the event on the application's tracker rather than a
     * separate event hit, so toggles appear as screen names in analytics.
     */
    private void trackEvent(String event) {
        Tracker tracker = ((GlobalClass) getApplication()).getTracker();
        tracker.setScreenName(event);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void bindViews() {
        headerText = (TextView) findViewById(R.id.header_text);
        translationPreview = (TextView) findViewById(R.id.translation_text_preview);
        arabicPreview = (TextView) findViewById(R.id.arabic_text_preview);
        selectedReciterText = (TextView) findViewById(R.id.selected_reciter_text);
        transliterationImage = (ImageView) findViewById(R.id.image_transliteration);
        translationImage = (ImageView) findViewById(R.id.image_translation);
        themePreviewLayout = (LinearLayout) findViewById(R.id.theme_text_preview_layout);
        fontSizeSeekBar = (SeekBar) findViewById(R.id.font_size_seekbar);
        // The activity itself receives seek bar changes through onProgressChanged.
        fontSizeSeekBar.setOnSeekBarChangeListener(this);
    }

    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        adImage = (ImageView) findViewById(R.id.adimg);
        // Both ad views start invisible; onResume later sets them GONE when ads have been removed.
        adImage.setVisibility(View.INVISIBLE);
        adView.setVisibility(View.INVISIBLE);

        if (!((GlobalClass) getApplication()).adsRemoved) {
            adHelper = new AdManager(this, adView);
            adManager = AdManager.getInstance(this);
        }
    }

    /**
     * Opens a single-choice list with reciterIndex - 1 pre-checked. For example, tapping the
     * second row gives whichButton 1, so reciterIndex becomes 2 and the label shows "Mishary
     * Rashid Al-Afasy".
     */
    private void showReciterDialog() {
        AlertDialog.Builder showReciterDialog = new AlertDialog.Builder(this, R.style.custom_dialog);
        showReciterDialog.setTitle(getResources().getString(R.string.select_reciter))
                .setSingleChoiceItems(reciters, reciterIndex - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // A failure while updating is only logged, and the dialog may then stay
                        // open.
                        try {

                            reciterIndex = whichButton + 1;
                            selectedReciterText.setText(reciters[whichButton]);
                            dialog.dismiss();

                        } catch (Exception e) {
                            Log.e("DIALOG EXCEPTION", e.toString());

                        }
                    }
                });
        showReciterDialog.create();
        showReciterDialog.show();
    }

    /**
     * -1 means no step was stored; loadSettings replaces it with step 2.
     */
    private int fontIndex = -1; // selected font size step
    /**
     * These tables are empty until loadSettings assigns them for a recognised screen size, and
     * every size lookup indexes them with fontIndex.
     */
    private int[] arabicSizes = {},
            translationSizes = {},
            arabicFaceSizes = {},
            englishSizes = {};

    /**
     * The size tables must be chosen before the typeface branch, because that branch copies one of
     * them into arabicFaceSizes, which the size lookups then read.
     */
    public void loadSettings() {
        String screenSize = settingsStore.getScreenSize();
        HashMap<String, Boolean> boolValues = settingsStore.getBooleanSettings();
        HashMap<String, String> stringValues = settingsStore.getStringSettings();
        HashMap<String, Integer> intValues = settingsStore.getIntSettings();

        // These keys must be present: a missing Boolean or Integer unboxes to null and throws
        // NullPointerException.
        translationOn = (boolValues.get("translation"));
        transliterationOn = (boolValues.get("transliteration"));

        fontColor = stringValues.get("fontColor");    // Font Color
        backgroundColor = stringValues.get("backgrndColor"); // BG Color

        fontIndex = intValues.get("fontIndex");    // Font Index
        // Both stored font sizes are overwritten further down with values from the size tables at
        // fontIndex; only fontIndex decides the sizes shown.
        arabicFontSize = intValues.get("fontArabic"); // Arabic Font Size
        englishFontSize = intValues.get("fontEnglish"); //English Font Size
        reciterIndex = intValues.get("reciter"); // reciterIndex
        arabicFaceIndex = intValues.get("faceArabic"); // ArabicFaceIndex

        if (fontIndex == -1) fontIndex = 2;

        if (screenSize.equals("small")) {
            fontPadding = 40;
            arabicSizes = ((GlobalClass) getApplication()).smallArabicSizes;
            translationSizes = ((GlobalClass) getApplication()).smallTranslationSizes;
            englishSizes = ((GlobalClass) getApplication()).smallFontSizes;

        } else if (screenSize.equals("medium")) {
            fontPadding = 50;
            arabicSizes = ((GlobalClass) getApplication()).mediumArabicSizes;
            translationSizes = ((GlobalClass) getApplication()).mediumTranslationSizes;
            englishSizes = ((GlobalClass) getApplication()).mediumFontSizes;

        } else if (screenSize.equals("large")) {
            fontPadding = 30;
            arabicSizes = ((GlobalClass) getApplication()).largeArabicSizes;
            translationSizes = ((GlobalClass) getApplication()).largeTranslationSizes;
            englishSizes = ((GlobalClass) getApplication()).largeFontSizes;

        }
        // Typeface 1 uses the translation size table with no padding, typeface 2 uses the Arabic
        // table with fontPadding on top, and typeface 3 uses the Arabic table with no padding.
        // Each branch also sets GlobalClass.selectedFont and textSize, so other screens pick up
        // the stored face without a save. For example, medium screen with typeface 2 gives padding
        // 50 and textSize 50.
        if (arabicFaceIndex == 1) {
            arabicFaceSizes = translationSizes;
            ((GlobalClass) getApplication()).textSize = 0;
            ((GlobalClass) getApplication()).selectedFont = ((GlobalClass) getApplication()).tradoFont;
            arabicPreview.setPadding(0, 0, 0, 0);
            arabicPreview.setTypeface(((GlobalClass) getApplication()).tradoFont);
        } else if (arabicFaceIndex == 2) {
            arabicFaceSizes = arabicSizes;
            ((GlobalClass) getApplication()).textSize = fontPadding;
            ((GlobalClass) getApplication()).selectedFont = ((GlobalClass) getApplication()).anjaliFont;
            arabicPreview.setPadding(0, fontPadding, 0, 0);
            arabicPreview.setTypeface(((GlobalClass) getApplication()).anjaliFont);
        } else if (arabicFaceIndex == 3) {
            arabicFaceSizes = arabicSizes;
            ((GlobalClass) getApplication()).textSize = 0;
            ((GlobalClass) getApplication()).selectedFont = ((GlobalClass) getApplication()).xbZarFont;
            arabicPreview.setPadding(0, 0, 0, 0);
            arabicPreview.setTypeface(((GlobalClass) getApplication()).xbZarFont);
        }
        // With the default step 2, this reads the third entry of each chosen table.
        arabicFontSize = arabicFaceSizes[fontIndex];
        englishFontSize = englishSizes[fontIndex];

        arabicPreview.setTextSize(arabicFontSize);
        translationPreview.setTextSize(englishFontSize);
        // Setting progress can call onProgressChanged with fromUser false; it reads the same
        // tables at the same step, so the sizes do not change.
        fontSizeSeekBar.setProgress(fontIndex);
        // An empty stored colour falls back to the first palette entry. The preview text is drawn
        // black whatever fontColor holds.
        if (fontColor.equals("")) {
            fontColor = ((GlobalClass) getApplication()).fontColors[0];
        }
        arabicPreview.setTextColor(Color.parseColor("#000000"));
        translationPreview.setTextColor(Color.parseColor("#000000"));

        // An empty value counts as the first background; any other unlisted value leaves the
        // layout's own background.
        if (backgroundColor.equals("#ffffff") || backgroundColor.equals("")) {
            themePreviewLayout.setBackgroundResource(R.drawable.bg_1);
        } else if (backgroundColor.equals("#86FBFF")) {
            themePreviewLayout.setBackgroundResource(R.drawable.bg_2);
        } else if (backgroundColor.equals("#DCDCDC")) {
            themePreviewLayout.setBackgroundResource(R.drawable.bg_3);
        }
        if (translationOn) {
            translationImage.setImageResource(R.drawable.check_stngs);
        } else {
            translationImage.setImageResource(R.drawable.uncheck_stngs);
        }
        if (transliterationOn) {
            transliterationImage.setImageResource(R.drawable.check_stngs);
        } else {
            transliterationImage.setImageResource(R.drawable.uncheck_stngs);
        }
        // Works for reciterIndex 1 or 2; any other value indexes outside the two-entry array and
        // throws.
        selectedReciterText.setText(reciters[reciterIndex - 1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        bindViews();
        // Loads the header font from the app's assets folder by file name.
        typeface = Typeface.createFromAsset(getAssets(), fontFileName);
        headerText.setTypeface(typeface);

        setupAds();
        // The store must exist before loadSettings, which reads every value from it.
        settingsStore = new SettingsPreferences(this);
        loadSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first screen to find no PurchaseHelper creates one and loads the purchased state
        // into adsRemoved. Otherwise adsRemoved keeps whatever was last set, for example by
        // RemoveAdsActivity.
        if (((GlobalClass) getApplication()).purchaseHelper == null) {
            ((GlobalClass) getApplication()).purchaseHelper = new com.helpers.PurchaseHelper(getApplicationContext());
            ((GlobalClass) getApplication()).adsRemoved = ((GlobalClass) getApplication()).purchaseHelper.isPurchased();
        }

        // When ads are removed, the views are collapsed with GONE so they take no space; otherwise
        // the banner is resumed.
        if (((GlobalClass) getApplication()).adsRemoved) {
            adImage.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            adHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When ads are shown, the banner is both paused and stopped on every pause, and onResume
        // resumes it.
        if (!((GlobalClass) getApplication()).adsRemoved) {
            adHelper.pause();

            adHelper.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where ads were already removed in setupAds and no helper
        // was created.
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /****
     * Listen to seekbar change
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int step,
                                  boolean fromUser) {
        // The seek bar position is used directly as an index into both size tables, so it must be
        // a valid index for each.
        fontIndex = step;
        arabicFontSize = arabicFaceSizes[fontIndex];
        englishFontSize = englishSizes[fontIndex];
        arabicPreview.setTextSize(arabicFontSize);
        translationPreview.setTextSize(englishFontSize);
    }

    /****
     * Handles the settings buttons, identified by their tag
     *
     * @param button
     */
    public void onButtonClick(View button) {
        // The view's tag holds its number as text: 4-6 choose a font colour, 7-9 a background,
        // 10-11 toggle translation and transliteration, 12 opens the reciter list and 14-16 choose
        // the Arabic typeface. Any other number matches no case and changes nothing.
        Integer tag = Integer.parseInt(button.getTag().toString());
        if (tag == null) return;

        switch (tag) {
            // Only fontColor changes, which is what gets saved; the preview stays black for every
            // colour choice.
            case 4:// Font color 1
                fontColor = ((GlobalClass) getApplication()).fontColors[0];
                arabicPreview.setTextColor(Color.parseColor("#000000"));
                translationPreview.setTextColor(Color.parseColor("#000000"));
                break;

            case 5:// Font color 2
                fontColor = ((GlobalClass) getApplication()).fontColors[1];
                arabicPreview.setTextColor(Color.parseColor("#000000"));
                translationPreview.setTextColor(Color.parseColor("#000000"));
                break;

            case 6:// Font color 3
                fontColor = ((GlobalClass) getApplication()).fontColors[2];
                arabicPreview.setTextColor(Color.parseColor("#000000"));
                translationPreview.setTextColor(Color.parseColor("#000000"));
                break;

            case 7:// Background 1
                backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
                themePreviewLayout.setBackgroundResource(R.drawable.bg_1);
                break;
            case 8: // Background 2
                backgroundColor = ((GlobalClass) getApplication()).backgroundColors[1];
                themePreviewLayout.setBackgroundResource(R.drawable.bg_2);
                break;
            case 9: // Background 3
                backgroundColor = ((GlobalClass) getApplication()).backgroundColors[2];
                themePreviewLayout.setBackgroundResource(R.drawable.bg_3);
                break;

            // Each toggle flips its flag, records a screen view named for the new state, and swaps
            // the checkbox image.
            case 10: // Translation on/off
                if (translationOn) {
                    translationOn = false;
                    trackEvent("Translation_off");
                    translationImage.setImageResource(R.drawable.uncheck_stngs);
                } else {
                    translationOn = true;
                    trackEvent("Translation_on");
                    translationImage.setImageResource(R.drawable.check_stngs);
                }
                break;

            case 11: // Transliteration on/off
                if (transliterationOn) {
                    transliterationOn = false;
                    trackEvent("Transliteration_off");
                    transliterationImage.setImageResource(R.drawable.uncheck_stngs);
                } else {
                    transliterationOn = true;
                    trackEvent("Transliteration_on");
                    transliterationImage.setImageResource(R.drawable.check_stngs);
                }
                break;

            case 12:  // Select Reciter
                showReciterDialog();
                break;

            // These cases repeat the size, padding and typeface rules of loadSettings for the
            // preview, but unlike loadSettings they leave GlobalClass.selectedFont and textSize
            // unchanged.
            case 14: // Arabic face 1
                arabicFaceIndex = 1;
                arabicFaceSizes = translationSizes;
                arabicFontSize = arabicFaceSizes[fontIndex];
                arabicPreview.setTextSize(arabicFontSize);
                arabicPreview.setPadding(0, 0, 0, 0);
                arabicPreview.setTypeface(((GlobalClass) getApplication()).tradoFont);
                break;

            case 15: // Arabic face 2
                arabicFaceIndex = 2;
                arabicFaceSizes = arabicSizes;
                arabicFontSize = arabicFaceSizes[fontIndex];
                arabicPreview.setTextSize(arabicFontSize);
                arabicPreview.setPadding(0, fontPadding, 0, 0);
                arabicPreview.setTypeface(((GlobalClass) getApplication()).anjaliFont);
                break;

            case 16: // Arabic face 3
                arabicFaceIndex = 3;
                arabicFaceSizes = arabicSizes;
                arabicFontSize = arabicFaceSizes[fontIndex];
                arabicPreview.setTextSize(arabicFontSize);
                arabicPreview.setPadding(0, 0, 0, 0);
                arabicPreview.setTypeface(((GlobalClass) getApplication()).xbZarFont);
                break;
        }
    }

    /*****
     * SetToDefault
     */
    public void resetToDefaults() {
        // Restores defaults and saves them, then closes the screen without refreshing the preview.
        // Transliteration defaults to off here, even though the field starts as true.
        fontIndex = 2; // default font size step
        arabicFaceIndex = 1; // default Arabic typeface
        arabicFaceSizes = translationSizes; // face 1's sizes
        arabicFontSize = arabicFaceSizes[fontIndex];
        englishFontSize = englishSizes[fontIndex];
        fontColor = ((GlobalClass) getApplication()).fontColors[0];
        backgroundColor = ((GlobalClass) getApplication()).backgroundColors[0];
        reciterIndex = 1;
        translationOn = true;
        transliterationOn = false;
        //Now save everything
        settingsStore.saveSettings(fontIndex, arabicFontSize, englishFontSize,
                fontColor, backgroundColor, reciterIndex, translationOn, transliterationOn, arabicFaceIndex);

        ((GlobalClass) getApplication()).showTransliteration = transliterationOn;
        // Transliteration is written to GlobalClass and to the store separately, in addition to
        // the bulk save above.
        settingsStore.setTransliteration(transliterationOn);

        // The ad is requested from the shared AdManager instance, not from adHelper.
        if (!((GlobalClass) getApplication()).adsRemoved) AdManager.getInstance(this).show();

        finish();
    }

    /*****
     * Reset Button
     */
    public void onResetBtn_Click(View v) {

        // Only OK resets; the Cancel listener is empty, so the dialog just dismisses.
        AlertDialog.Builder resetToFactorySettings = new AlertDialog.Builder(context, R.style.custom_dialog);
        resetToFactorySettings.setTitle("Reset Settings");
        resetToFactorySettings.setMessage("Do you really want to reset settings to its default?");
        resetToFactorySettings.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                resetToDefaults();
            }
        });

        resetToFactorySettings.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = resetToFactorySettings.create();
        alert.show();
    }

    /*****
     * SaveButton
     */
    public void onSaveBtn_Click(View button) {
        // Saves the current field values in the same argument order that resetToDefaults uses.
        settingsStore.saveSettings(fontIndex, arabicFontSize, englishFontSize, fontColor, backgroundColor,
                reciterIndex, translationOn, transliterationOn, arabicFaceIndex);

        if (!((GlobalClass) getApplication()).adsRemoved) AdManager.getInstance(this).show();

        finish();
    }

    public void onClickAdImage(View v) {
    }
}
