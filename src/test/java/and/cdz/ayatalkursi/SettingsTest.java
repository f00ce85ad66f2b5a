/*
 * Checks the settings screen under Robolectric, with values read and written through the same
 * SettingsPreferences store the app uses. The first test seeds saved values and checks that the
 * sliders, checkboxes, font faces and reciter dialog update the preview sizes and icons. The
 * second opens settings from IndexActivity, saves, and checks the stored numbers, the GlobalClass
 * fields after the home screen resumes, and the reopened screen. The third checks that reset asks
 * for confirmation before storing defaults.
 */
package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.preferences.SettingsPreferences;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
    /**
     * It reads the same store the screen writes, so saved values can be checked without going
     * through the UI.
     */
    private final SettingsPreferences saved = new SettingsPreferences(app);

    private static int image(SettingActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static float size(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getTextSize();
    }

    @Test
    public void opensOnTheSavedSettingsAndItsControlsChangeThePreview() {
        // fontIndex 4 gives slider progress 4 and a 57 Arabic preview. Reciter 2 shows Mishary
        // Rashid Al-Afasy, with translation off and transliteration on.
        saved.saveSettings(4, 0, 0, "", "", 2, false, true, 3);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SeekBar slider = screen.findViewById(R.id.font_size_seekbar);
        assertEquals(4, slider.getProgress());
        assertEquals(57f, size(screen, R.id.arabic_text_preview), 0f);
        assertEquals(R.drawable.uncheck_stngs, image(screen, R.id.image_translation));
        assertEquals(R.drawable.check_stngs, image(screen, R.id.image_transliteration));
        assertEquals("Mishary Rashid Al-Afasy", ((TextView) screen.findViewById(R.id.selected_reciter_text)).getText());

        slider.setProgress(1);
        // At slider position 1 the Arabic preview is 48 and the translation preview is 29. Picking
        // Face 1 at the same position raises the Arabic to 61, so the face changes the Arabic size
        // too.
        assertEquals(48f, size(screen, R.id.arabic_text_preview), 0f);
        assertEquals(29f, size(screen, R.id.translation_text_preview), 0f);
        Screens.labelled(screen, "Face 1").performClick();
        assertEquals(61f, size(screen, R.id.arabic_text_preview), 0f);

        Screens.labelled(screen, "Translation").performClick();
        assertEquals(R.drawable.check_stngs, image(screen, R.id.image_translation));
        Screens.labelled(screen, "Transliteration").performClick();
        assertEquals(R.drawable.uncheck_stngs, image(screen, R.id.image_transliteration));

        Screens.labelled(screen, "Reciter").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // Item 0 gives Abdul Rahman Al-Sudais and reciter 2 is Mishary, so item i is reciter i+1;
        // the save test picks item 1 and stores 2.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("Abdul Rahman Al-Sudais", ((TextView) screen.findViewById(R.id.selected_reciter_text)).getText());
    }

    @Test
    public void saveFromHomeReachesHomeAndTheReopenedScreen() {
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        // Before any save, the home screen uses the trado font.
        assertSame(app.tradoFont, app.selectedFont);
        Screens.labelled(home.get(), "Settings").performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused here so that its later resume picks up the saved values.
        home.pause();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        Screens.labelled(screen, "Face 2").performClick();
        Screens.labelled(screen, "Red").performClick();
        Screens.labelled(screen, "Grey").performClick();
        Screens.labelled(screen, "Translation").performClick();
        Screens.labelled(screen, "Reciter").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.labelled(screen, "Save").performClick();
        assertTrue(screen.isFinishing());

        HashMap<String, Integer> numbers = saved.getIntSettings();
        assertEquals(2, (int) numbers.get("fontIndex"));
        assertEquals(53, (int) numbers.get("fontArabic"));
        assertEquals(31, (int) numbers.get("fontEnglish"));
        assertEquals(2, (int) numbers.get("reciter"));
        assertEquals(2, (int) numbers.get("faceArabic"));
        assertFalse(saved.getBooleanSettings().get("translation"));

        // On resume, face 2 gives the anjali font, along with text size 50, translation size 53,
        // the red and grey colours, and translation off.
        home.resume();
        assertSame(app.anjaliFont, app.selectedFont);
        assertEquals(50, app.textSize);
        assertEquals(53, app.translationFontSize);
        assertEquals("#670401", app.fontColor);
        assertEquals("#DCDCDC", app.backgroundColor);
        assertFalse(app.showTranslation);

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The reopened screen draws its theme preview with bg_3, taken from the saved colours.
        assertEquals(R.drawable.bg_3, shadowOf(reopened.findViewById(R.id.theme_text_preview_layout).getBackground())
                .getCreatedFromResId());
    }

    @Test
    public void resetAsksFirstThenStoresTheDefaults() {
        saved.saveSettings(5, 0, 0, "#670401", "#DCDCDC", 2, false, true, 3);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Screens.labelled(screen, "Reset").performClick();
        // Declining leaves the screen open and fontIndex still 5.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(5, (int) saved.getIntSettings().get("fontIndex"));

        Screens.labelled(screen, "Reset").performClick();
        // Confirming stores the defaults: fontIndex 2, face 1, reciter 1, colours #2b2b2b on
        // #ffffff, translation on and transliteration off. The screen then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        HashMap<String, Integer> numbers = saved.getIntSettings();
        assertEquals(2, (int) numbers.get("fontIndex"));
        assertEquals(1, (int) numbers.get("faceArabic"));
        assertEquals(1, (int) numbers.get("reciter"));
        assertEquals("#2b2b2b", saved.getStringSettings().get("fontColor"));
        assertEquals("#ffffff", saved.getStringSettings().get("backgrndColor"));
        assertTrue(saved.getBooleanSettings().get("translation"));
        assertFalse(saved.getBooleanSettings().get("transliteration"));
    }
}
