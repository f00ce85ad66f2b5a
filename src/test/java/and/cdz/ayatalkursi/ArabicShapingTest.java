package and.cdz.ayatalkursi;

import static org.junit.Assert.assertEquals;

import com.welnofen.ArabicUtils;

import org.junit.Test;

public class ArabicShapingTest {

    @Test
    public void joinsLettersKeepsMarksAndLeavesLatinText() {
        // bism: initial beh, medial seen, final meem, each mark left in place
        String phrase = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0644\u064E\u0627 \u0643\u0644\u0627 \u0642\u0627\u0644\u0648\u0627";
        String shaped = "\uFE91\u0650\uFEB4\u0652\uFEE2\u0650 " // bism
                + "\uFEFB\u064E " // lam-alef isolated, its fatha after it
                + "\uFEDB\uFEFC " // kaf joined to a final lam-alef
                + "\uFED7\uFE8E\uFEDF\uFEEE\uFE8D "; // alef and waw end a run
        String mixed = "abc\u0628\u0627 hello";
        String mixedShaped = "abc\uFE91\uFE8E hello ";

        assertEquals(shaped, ArabicUtils.reshape(phrase));
        assertEquals(mixedShaped, ArabicUtils.reshape(mixed));
        assertEquals(shaped, ArabicTextUtils.reshape(phrase));
        assertEquals(mixedShaped, ArabicTextUtils.reshape(mixed));
    }

    @Test
    public void lonelyLettersTakeTheirIsolatedForm() {
        // hamza joins neither side; a letter after a non-joining one starts anew
        assertEquals("\uFE80\uFEE1 ", ArabicUtils.reshape("\u0621\u0645"));
        assertEquals("\uFEAD\uFE91\uFEF2 ", ArabicUtils.reshape("\u0631\u0628\u064A"));
    }
}
