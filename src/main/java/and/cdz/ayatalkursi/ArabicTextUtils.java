package and.cdz.ayatalkursi;

import java.util.ArrayList;

import com.welnofen.WordTransliterator;

/**
 * Reshapes Arabic text word by word, leaving other words unchanged.
 */
public class ArabicTextUtils {

	/**
	 * A character counts as Arabic only if it is column 0 of a letterTable row or an entry of
	 * extraLetters.
	 */
	private static boolean isArabicChar(char ch) {
		for (int i = 0; i < WordTransliterator.letterTable.length; i++) {
			if (WordTransliterator.letterTable[i][0] == ch)
				return true;

		}
		for (int i = 0; i < WordTransliterator.extraLetters.length; i++) {
			if (WordTransliterator.extraLetters[i] == ch)
				return true;
		}
		return false;

	}

	public static boolean containsArabic(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (isArabicChar(text.charAt(i))) {
				return true;
			}
		}
		return false;

	}

	/**
	 * An empty string counts as all Arabic, while containsArabic returns false for it.
	 */
	public static boolean isAllArabic(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (!isArabicChar(text.charAt(i))) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Null yields an empty string. Every word gets a trailing space, and splitting on single
	 * whitespace keeps empty words, so "ab  cd" returns "ab  cd ".
	 */
	public static String reshape(String text) {
		String[] words = splitWords(text);
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < words.length; i++) {
			String reshapedWord = "";
			if (containsArabic(words[i])) {
				// if arabic, pass it to the reshaping algorithm
				if (!isAllArabic(words[i])) {
					String[] splittedText;
					// Both Arabic and non-Arabic runs go through WordTransliterator, and their
					// results join with no space.
					splittedText = splitMixedRuns(words[i]);
					for (int j = 0; j < splittedText.length; j++) {
						reshapedWord = new WordTransliterator(splittedText[j]).reshape();
						sb.append(reshapedWord);
					}

				} else {
					reshapedWord = new WordTransliterator(words[i]).reshape();
					sb.append(reshapedWord);
				}
			} else {
				// otherwise, just pass it to the stringBuffer
				reshapedWord = words[i];
				sb.append(reshapedWord);

			}
			// append a space at the end for every word
			sb.append(" ");
		}
		return sb.toString();
	}

	private static String[] splitWords(String txt) {
		if (txt == null)
			return new String[0];
		return txt.split("\\s");
	}

	// Splits a word into consecutive runs of Arabic and non-Arabic characters
	private static String[] splitMixedRuns(String text) {
		ArrayList<String> words = new ArrayList<String>();
		String tempStr = "";
		for (int i = 0; i < text.length(); i++) {
			if (isArabicChar(text.charAt(i))) {
				// A run only holds one kind of character, so isAllArabic on it tells its kind; two
				// Latin then two Arabic letters yield two runs.
				if (tempStr.equals("") || isAllArabic(tempStr)) {
					tempStr = tempStr + text.charAt(i);
				} else {
					words.add(tempStr);
					tempStr = "" + text.charAt(i);
				}
			} else {
				if (tempStr.equals("") || !isAllArabic(tempStr)) {
					tempStr = tempStr + text.charAt(i);
				} else {
					words.add(tempStr);
					tempStr = "" + text.charAt(i);
				}
			}
		}
		if (!tempStr.equals("")) {
			words.add(tempStr);
		}
		return words.toArray(new String[words.size()]);
	}
}
