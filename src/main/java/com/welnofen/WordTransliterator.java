package com.welnofen;

/**
 * Gives each Arabic letter of a word its joined form (Unicode Arabic Presentation Forms) from its
 * neighbours, so the word shows connected where text is not shaped. The marks in extraLetters
 * keep their place and are skipped when finding neighbours; lam followed by an alef form becomes
 * the lam-alef ligature. Other characters come back unchanged.
 */
public class WordTransliterator {

	/**
	 * One row a letter: the letter, then its isolated, final, initial and medial forms. A letter
	 * that never joins the next one has initial = isolated and medial = final.
	 */
	public static final char[][] letterTable = {
			{ '\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80' }, // hamza
			{ '\u0622', '\uFE81', '\uFE82', '\uFE81', '\uFE82' }, // alef madda
			{ '\u0623', '\uFE83', '\uFE84', '\uFE83', '\uFE84' }, // alef hamza above
			{ '\u0624', '\uFE85', '\uFE86', '\uFE85', '\uFE86' }, // waw hamza
			{ '\u0625', '\uFE87', '\uFE88', '\uFE87', '\uFE88' }, // alef hamza below
			{ '\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C' }, // yeh hamza
			{ '\u0627', '\uFE8D', '\uFE8E', '\uFE8D', '\uFE8E' }, // alef
			{ '\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92' }, // beh
			{ '\u0629', '\uFE93', '\uFE94', '\uFE93', '\uFE94' }, // teh marbuta
			{ '\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98' }, // teh
			{ '\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C' }, // theh
			{ '\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0' }, // jeem
			{ '\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4' }, // hah
			{ '\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8' }, // khah
			{ '\u062F', '\uFEA9', '\uFEAA', '\uFEA9', '\uFEAA' }, // dal
			{ '\u0630', '\uFEAB', '\uFEAC', '\uFEAB', '\uFEAC' }, // thal
			{ '\u0631', '\uFEAD', '\uFEAE', '\uFEAD', '\uFEAE' }, // reh
			{ '\u0632', '\uFEAF', '\uFEB0', '\uFEAF', '\uFEB0' }, // zain
			{ '\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4' }, // seen
			{ '\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8' }, // sheen
			{ '\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC' }, // sad
			{ '\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0' }, // dad
			{ '\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4' }, // tah
			{ '\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8' }, // zah
			{ '\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC' }, // ain
			{ '\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0' }, // ghain
			{ '\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4' }, // feh
			{ '\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8' }, // qaf
			{ '\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC' }, // kaf
			{ '\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0' }, // lam
			{ '\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4' }, // meem
			{ '\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8' }, // noon
			{ '\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC' }, // heh
			{ '\u0648', '\uFEED', '\uFEEE', '\uFEED', '\uFEEE' }, // waw
			{ '\u0649', '\uFEEF', '\uFEF0', '\uFEEF', '\uFEF0' }, // alef maksura
			{ '\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4' }, // yeh
			{ '\u0671', '\uFB50', '\uFB51', '\uFB50', '\uFB51' }, // alef wasla
	};

	/** Marks that count as Arabic: tanween, harakat, shadda, sukun, madda, hamzas, superscript alef. */
	public static final char[] extraLetters = { '\u064B', '\u064C', '\u064D', '\u064E', '\u064F',
			'\u0650', '\u0651', '\u0652', '\u0653', '\u0654', '\u0655', '\u0670' };

	/** The alef forms lam joins with, and the isolated form of each lam-alef (final is one more). */
	private static final char[] ligatureAlefs = { '\u0622', '\u0623', '\u0625', '\u0627' };
	private static final char[] ligatureForms = { '\uFEF5', '\uFEF7', '\uFEF9', '\uFEFB' };

	private static final int ISOLATED = 1, FINAL = 2, INITIAL = 3, MEDIAL = 4;

	private final String word;

	public WordTransliterator(String word) {
		this.word = word;
	}

	public String reshape() {
		StringBuilder shaped = new StringBuilder();
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			char[] row = rowOf(c);
			if (row == null) {
				shaped.append(c);
				continue;
			}
			int previous = neighbour(i, -1);
			boolean joinedBefore = previous >= 0 && joinsNext(rowOf(word.charAt(previous)));
			int next = neighbour(i, 1);
			int alef = (c == '\u0644' && next >= 0) ? indexOf(ligatureAlefs, word.charAt(next)) : -1;
			if (alef >= 0) {
				// lam-alef: the marks between the two follow the ligature, the alef is consumed
				shaped.append((char) (ligatureForms[alef] + (joinedBefore ? 1 : 0)));
				shaped.append(word, i + 1, next);
				i = next;
				continue;
			}
			boolean joinedAfter = next >= 0 && joinsPrevious(rowOf(word.charAt(next)));
			int form = joinedBefore ? (joinedAfter ? MEDIAL : FINAL) : (joinedAfter ? INITIAL : ISOLATED);
			shaped.append(row[form]);
		}
		return shaped.toString();
	}

	/** The index of the nearest letter before (step -1) or after (step 1), skipping marks; -1 if none. */
	private int neighbour(int from, int step) {
		for (int j = from + step; j >= 0 && j < word.length(); j += step) {
			char c = word.charAt(j);
			if (rowOf(c) != null) {
				return j;
			}
			if (indexOf(extraLetters, c) < 0) {
				return -1;
			}
		}
		return -1;
	}

	private static boolean joinsNext(char[] row) {
		return row[INITIAL] != row[ISOLATED];
	}

	private static boolean joinsPrevious(char[] row) {
		return row[FINAL] != row[ISOLATED];
	}

	private static char[] rowOf(char c) {
		for (int i = 0; i < letterTable.length; i++) {
			if (letterTable[i][0] == c) {
				return letterTable[i];
			}
		}
		return null;
	}

	private static int indexOf(char[] chars, char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}
}
