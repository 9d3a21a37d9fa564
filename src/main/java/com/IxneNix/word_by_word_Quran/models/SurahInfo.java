/*
 * Describes one surah as MInterface.getSurahInfo returns it: its id, three forms of its name, the
 * ayah count, an audio link, a font file count, a date and an audio file count. Every value stays
 * a string exactly as Gson reads it. ZipDownloader parses S_Id, FontFiles and AudioCount with
 * Integer.parseInt when it checks downloaded folders, so a missing or non-numeric value there
 * raises NumberFormatException.
 */
package com.IxneNix.word_by_word_Quran.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurahInfo {

    @SerializedName("S_Id")
    @Expose
    private String sId;
    @SerializedName("SurahNameEng")
    @Expose
    private String surahNameEng;
    @SerializedName("SurahNameTrans")
    @Expose
    private String surahNameTrans;
    @SerializedName("SurahNameArab")
    @Expose
    private String surahNameArab;
    @SerializedName("Ayats")
    @Expose
    private String ayats;
    @SerializedName("AudioLink")
    @Expose
    private String audioLink;
    @SerializedName("FontFiles")
    @Expose
    private String fontFiles;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("AudioCount")
    @Expose
    private String AudioCount;

    public String getAudioCount() {
        return AudioCount;
    }

    public void setAudioCount(String audioCount) {
        AudioCount = audioCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }



    /**
     * ZipDownloader uses this id as the per-surah folder name for fonts and audio.
     */
    public String getSId() {
        return sId;
    }



    public void setSId(String sId) {
        this.sId = sId;
    }



    public String getSurahNameEng() {
        return surahNameEng;
    }



    public void setSurahNameEng(String surahNameEng) {
        this.surahNameEng = surahNameEng;
    }



    public String getSurahNameTrans() {
        return surahNameTrans;
    }



    public void setSurahNameTrans(String surahNameTrans) {
        this.surahNameTrans = surahNameTrans;
    }



    public String getSurahNameArab() {
        return surahNameArab;
    }



    public void setSurahNameArab(String surahNameArab) {
        this.surahNameArab = surahNameArab;
    }



    public String getAyats() {
        return ayats;
    }



    public void setAyats(String ayats) {
        this.ayats = ayats;
    }



    public String getAudioLink() {
        return audioLink;
    }



    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }



    public String getFontFiles() {
        return fontFiles;
    }



    public void setFontFiles(String fontFiles) {
        this.fontFiles = fontFiles;
    }

}
