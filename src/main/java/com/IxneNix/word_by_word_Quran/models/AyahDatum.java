/*
 * Holds one word of an ayah as Gson parses it from JSON: the Arabic text, its transliteration, an
 * audio reference, a font value and an id, all kept as strings.
 */
package com.IxneNix.word_by_word_Quran.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AyahDatum {

    @SerializedName("arabic_word")
    @Expose
    private String arabicWord;
    @SerializedName("transliteration_word")
    @Expose
    private String transliterationWord;
    @SerializedName("world_audio")
    @Expose
    private String worldAudio;
    @SerializedName("font")
    @Expose
    private String font;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * fav and isSelected carry no Gson annotations and are set through their own setters.
     */
    private String fav;
    private Boolean isSelected;

    /**
     * isSelected is a boxed Boolean that stays null until setSelected runs, so unboxing
     * getSelected's result before then throws NullPointerException.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getArabicWord() {
        return arabicWord;
    }



    public void setArabicWord(String arabicWord) {
        this.arabicWord = arabicWord;
    }



    public String getTransliterationWord() {
        return transliterationWord;
    }



    public void setTransliterationWord(String transliterationWord) {
        this.transliterationWord = transliterationWord;
    }



    public String getWorldAudio() {
        return worldAudio;
    }



    public void setWorldAudio(String worldAudio) {
        this.worldAudio = worldAudio;
    }



    public String getFont() {
        return font;
    }



    public void setFont(String font) {
        this.font = font;
    }

}
