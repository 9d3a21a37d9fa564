/*
 * Holds process-wide values shared between screens: an image path, link and title filled by the
 * splash screen, and the translation font size set from the drawer dialog. getInstance creates the
 * instance on its first call and returns that same instance afterward.
 */
package com.IxneNix.word_by_word_Quran;

public class MySingleTon {
	/**
	 * All three stay null until their setters are called.
	 */
	private String imagespath,link,title;
	/**
	 * Starts at 30 until the font dialog sets a value.
	 */
	private int translationFont=30;

	private static MySingleTon myObj;
	/**
	 * Create private constructor
	 **/

	private MySingleTon() {

	}

	/**
	 * Create a static method to get instance.
	 */
	public static MySingleTon getInstance() {
		if (myObj == null) {
			myObj = new MySingleTon();
		}
		return myObj;
	}

	public void getSomeThing() {
		System.out.println("I am here....");
	}

	public String getImagespath() {
		return imagespath;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	public void setImagespath(String url) {
		imagespath = url;
	}

	public void setTitle(String titlestring) {
		title = titlestring;
	}

	public void setLink(String linkstring) {
		link = linkstring;
	}
	public void setTranslationFont(int translationFont) {
		this.translationFont = translationFont;
	}
	public int getTranslationFont() {
		return translationFont;
	}

}
