/*
 * Declares the Retrofit calls to the backend; both post form fields to the same process.php
 * endpoint and get back JSON lists that Gson maps to model objects.
 */
package com.IxneNix.word_by_word_Quran.networks;

import com.IxneNix.word_by_word_Quran.models.AyathInfo;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MInterface {
    @FormUrlEncoded
    @POST("e_teacher_quran/process.php")
    Call<ArrayList<SurahInfo>> getSurahInfo(@Field("data")String data);

    /**
     * Sid, data and Ayahs all go as string form fields.
     */
    @FormUrlEncoded
    @POST("e_teacher_quran/process.php")
    Call<ArrayList<AyathInfo>> getAyathInfo(@Field("Sid")String sid,
                                            @Field("data")String data,
                                            @Field("Ayahs")String ayahs);
}
