package com.welnofen;

import java.util.ArrayList;
import java.util.List;

public class ArabicUtils
{
  
	//Check if a character is an Arabic character
	private static boolean isArabicChar(char c)
	{
		// Both tables are scanned linearly on every call, so containsArabic and isAllArabic cost
		// string length times table size.
		for (int i = 0;i < WordTransliterator.letterTable.length; i++)
			if (WordTransliterator.letterTable[i][0] == c)
				return true;
		for (int i = 0;i < WordTransliterator.extraLetters.length; i++)
			if (WordTransliterator.extraLetters[i] == c)
				return true;
		return false;
	}
	

	//Check if a string contains any Arabic character
	public static boolean containsArabic(String s)
	{
		for (int i=0;i<s.length();i++)
			if (isArabicChar(s.charAt(i)))
				return true;
		return false;
	}
	

	//Check if all the characters in a string are Arabic characters
	public static boolean isAllArabic(String s)
	{
		// An empty string has no failing character and counts as all Arabic.
		for (int i=0;i<s.length();i++)
		{
			if (!isArabicChar(s.charAt(i)))
				return false;
		}
		return true;
	}
	

	//Reshape a text in Arabic and English
	public static String reshape(String s)
	{
		// Null gives no words and an empty result; splitting on single whitespace makes two
		// adjacent spaces yield an empty word, passed through unchanged.
		String[] words = splitWords(s);
		StringBuffer reshaped = new StringBuffer("");
		for (int i=0;i<words.length;i++)
		{
			String reshapedWord;
			if (!containsArabic(words[i]))
				reshapedWord = words[i];
			else if (!isAllArabic(words[i]))
			{
				// Every chunk here, Arabic or not, goes through WordTransliterator and is appended
				// with no separator; reshapedWord is emptied after so the append below adds only the
				// space.
				String[] subWords = splitByScript(words[i]);
				reshapedWord = "";
				for (int j=0;j<subWords.length;j++)
				{
					WordTransliterator reshaper = new WordTransliterator(subWords[j]);
					reshapedWord = reshaper.reshape();
					reshaped.append(reshapedWord);
				}
				reshapedWord = "";
			}
			else
			{
				WordTransliterator reshaper = new WordTransliterator(words[i]);
				reshapedWord = reshaper.reshape();
			}
			reshaped.append(reshapedWord);
			// For non-null input the result always ends with a space.
			reshaped.append(" ");
		}
		return reshaped.toString();
	}
	

	//Split words in sentence
	private static String[] splitWords(String s)
	{
		if (s != null)
			return s.split("\\s");
		else
			return new String[0];
	}
	

	//Split string by type of script, Arabic or English
	private static String[] splitByScript(String s)
	{
		List<String> scriptSplit = new ArrayList<String>();
		String word = "";
		for (int i=0;i<s.length();i++)
		{
			// A new chunk starts whenever the script changes; Latin-Arabic-Latin input gives three
			// chunks.
			if (isArabicChar(s.charAt(i)))
			{
				if (!word.equals("") && !isAllArabic(word))
				{
					scriptSplit.add(word);
					word = "";
				}
				word += s.charAt(i);
			}
			else
			{
				if (!word.equals("") && isAllArabic(word))
				{
					scriptSplit.add(word);
					word = "";
				}
				word += s.charAt(i);
			}
		}
		if (!word.equals(""))
			scriptSplit.add(word);
		return scriptSplit.toArray(new String[scriptSplit.size()]);
	}
	
}
