/*
 * Groups one ayah record: the surah and ayah ids as strings, plus the list of AyahDatum words that
 * Gson fills from the ayah_data array; it is the element type MInterface.getAyathInfo returns.
 */
package com.IxneNix.word_by_word_Quran.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AyathInfo {

    @SerializedName("surah_id")
    @Expose
    private String surahId;
    @SerializedName("ayah_id")
    @Expose
    private String ayahId;
    /**
     * Null until Gson or setAyahData assigns it, so callers must check it before iterating.
     */
    @SerializedName("ayah_data")
    @Expose
    private List<AyahDatum> ayahData = null;

    public String getSurahId() {
        return surahId;
    }

    public void setSurahId(String surahId) {
        this.surahId = surahId;
    }

    public String getAyahId() {
        return ayahId;
    }

    public void setAyahId(String ayahId) {
        this.ayahId = ayahId;
    }

    public List<AyahDatum> getAyahData() {
        return ayahData;
    }

    public void setAyahData(List<AyahDatum> ayahData) {
        this.ayahData = ayahData;
    }

}
