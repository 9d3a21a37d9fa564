/*
 * Creates the MInterface Retrofit service on the base address held in urls.
 */
package com.IxneNix.word_by_word_Quran.networks;

public class ApiUtils {

    private ApiUtils() {
    }
    public static String urls="http://backend.example/admin/";
    public static MInterface getAPIService() {

        return RetrofitClient.getClient(urls).create(MInterface.class);
    }
}
