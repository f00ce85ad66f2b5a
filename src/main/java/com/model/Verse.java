package com.model;

/**
 * One verse row: the shaped Arabic, its transliteration and its translation.
 */
public class Verse {

	public String arabic;
	public String transliteration;
	public String translation;

	public Verse(String arabic, String transliteration, String translation) {
		this.arabic = arabic;
		this.transliteration = transliteration;
		this.translation = translation;
	}
}
