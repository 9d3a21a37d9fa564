/*
 * Stores surah metadata and per-word ayah rows in a local SQLite database and rebuilds them into
 * model lists. The surah_info table holds one row per surah, and ayath_info holds one row per
 * word, keyed by the word's id and tagged with a surah id, an ayah id and a fav flag of "0" or
 * "1". Readers pick columns by position, so the column order in onCreate is a contract for every
 * getString and getInt index here. Favourites are set per ayah: marking one updates every word row
 * of that ayah, and the flag is read back from the first matching row.
 */
package com.IxneNix.word_by_word_Quran.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.IxneNix.word_by_word_Quran.models.AyahDatum;
import com.IxneNix.word_by_word_Quran.models.AyathInfo;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;

import java.util.ArrayList;

public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * both tables, so stored surahs, words and favourites are lost and must be inserted again.
     */
    private static final int DATABASE_VERSION = 23;

    private static final String DATABASE_NAME = "Wrod_by_Word";

    private static final String TABLE_SURAH_INFO = "surah_info";

    /**
     * The column strings are what SQL sees and differ from the constant names: the English name
     * lives in app_name, the transliterated name in package_name, the Arabic name in app_type, the
     * audio link in app_priority and the font files in image_path.
     */
    private static final String KEY_SURAH_INFO_S_Id = "id";
    private static final String KEY_SURAH_INFO_SurahNameEng = "app_name";
    private static final String KEY_SURAH_INFO_SurahNameTrans = "package_name";
    private static final String KEY_SURAH_INFO_surahNameArab = "app_type";
    private static final String KEY_SURAH_INFO_Ayath = "ayath";
    private static final String KEY_SURAH_INFO_AudioLink = "app_priority";
    private static final String KEY_SURAH_INFO_FontFiles = "image_path";
    private static final String KEY_SURAH_INFO_AUDIO_COUNT = "audio_count";
    private static final String KEY_SURAH_INFO_DATE = "data_date";

    private static final String TABLE_AYATH_INFO = "ayath_info";

    private static final String KEY_AYATH_INFO_Id = "id";
    private static final String KEY_AYATH_INFO_S_Id = "surah_id";
    private static final String KEY_AYATH_INFO_AYAT_ID = "ayah_id";
    private static final String KEY_AYATH_INFO_ARABIC_WORD = "arabic_word";
    private static final String KEY_AYATH_INFO_TRANSLITERATION_WORD = "transliteration_word";
    private static final String KEY_AYATH_INFO_WORD_Audio = "world_audio";
    private static final String KEY_AYATH_INFO_Font = "font";
    private static final String KEY_AYATH_INFO_FAV = "fav";


    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Readers fetch these columns by position (0 to 8), so this order must match the getString
        // indexes in getSurahInfoList.
        String CREATE_SURAH_INFO_TABLE = "CREATE TABLE " + TABLE_SURAH_INFO
                + "(" + KEY_SURAH_INFO_S_Id + " INTEGER PRIMARY KEY," + KEY_SURAH_INFO_SurahNameEng
                + " TEXT," + KEY_SURAH_INFO_SurahNameTrans + " TEXT," + KEY_SURAH_INFO_surahNameArab
                + " TEXT," + KEY_SURAH_INFO_Ayath + " TEXT,"
                + KEY_SURAH_INFO_AudioLink + " TEXT,"
                + KEY_SURAH_INFO_FontFiles + " TEXT,"
                + KEY_SURAH_INFO_AUDIO_COUNT + " TEXT,"
                + KEY_SURAH_INFO_DATE + " TEXT" + ")";

        // Columns 0 to 7 (id, surah_id, ayah_id, arabic_word, transliteration_word, world_audio,
        // font, fav) are the indexes read by getcompleteList, getAllFav, getuniqueList, chechFav
        // and markFavUnfav; surah_id and ayah_id are TEXT, so lookups compare strings, not
        // numbers.
        String CREATE_AYAT_INFO_TABLE = "CREATE TABLE " + TABLE_AYATH_INFO
                + "(" + KEY_AYATH_INFO_Id + " INTEGER PRIMARY KEY," + KEY_AYATH_INFO_S_Id
                + " TEXT," + KEY_AYATH_INFO_AYAT_ID + " TEXT,"
                + KEY_AYATH_INFO_ARABIC_WORD + " TEXT,"
                + KEY_AYATH_INFO_TRANSLITERATION_WORD + " TEXT,"
                + KEY_AYATH_INFO_WORD_Audio + " TEXT,"
                + KEY_AYATH_INFO_Font + " TEXT,"
                + KEY_AYATH_INFO_FAV + " TEXT" + ")";



        db.execSQL(CREATE_SURAH_INFO_TABLE);
        db.execSQL(CREATE_AYAT_INFO_TABLE);
    }

    /**
     * On an upgrade both tables are dropped and onCreate rebuilds them empty with the current
     * schema; no rows are migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURAH_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AYATH_INFO);

        onCreate(db);
    }


    public void Delete_SurahidData(String surah_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Only word rows are removed; the surah's row in surah_info stays, so getSurahInfoList
        // still lists that surah.
        db.execSQL("DELETE FROM " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_S_Id + "=?", new Object[]{String.valueOf(surah_id)});

        db.close();
    }

    public String getSurahName(String surah_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select * from surah_info where id=?", new String[]{String.valueOf(surah_id)});


        String surah_name = "";
        if (c.moveToFirst()) {
            // Column 1 is app_name, which addSurahInfo fills with the English surah name.
            // Returns "" when no row matches.
            surah_name = c.getString(1);
        }
        c.close();

        return surah_name;

    }

    /**
     * Every field, including id and audio_count, is read as a string, and an empty table yields an
     * empty list.
     */
    public ArrayList<SurahInfo> getSurahInfoList() {
        ArrayList<SurahInfo> surah_info_list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SURAH_INFO;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SurahInfo surah_info = new SurahInfo();

                surah_info.setSId(cursor.getString(0));
                surah_info.setSurahNameEng(cursor.getString(1));
                surah_info.setSurahNameTrans(cursor.getString(2));
                surah_info.setSurahNameArab(cursor.getString(3));
                surah_info.setAyats(cursor.getString(4));
                surah_info.setAudioLink(cursor.getString(5));
                surah_info.setFontFiles(cursor.getString(6));
                surah_info.setAudioCount(cursor.getString(7));
                surah_info.setDate(cursor.getString(8));
                System.out.println("geetting total count is -->" + cursor.getString(7));

                surah_info_list.add(surah_info);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return surah_info_list;
    }

    // insert surah rows
    public void addSurahInfo(ArrayList<SurahInfo> surah_info_list) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused for every surah; all nine keys are overwritten on each pass,
        // so no value carries over from the previous surah.
        ContentValues values = new ContentValues();
        for (int i = 0; i < surah_info_list.size(); i++) {
            System.out.println("size=" + surah_info_list.size());
            values.put(KEY_SURAH_INFO_S_Id, surah_info_list.get(i).getSId());
            values.put(KEY_SURAH_INFO_SurahNameEng, surah_info_list.get(i).getSurahNameEng());
            values.put(KEY_SURAH_INFO_SurahNameTrans, surah_info_list.get(i).getSurahNameTrans());
            values.put(KEY_SURAH_INFO_surahNameArab, surah_info_list.get(i).getSurahNameArab());
            values.put(KEY_SURAH_INFO_Ayath, surah_info_list.get(i).getAyats());
            values.put(KEY_SURAH_INFO_AudioLink, surah_info_list.get(i).getAudioLink());
            values.put(KEY_SURAH_INFO_FontFiles, surah_info_list.get(i).getFontFiles());
            values.put(KEY_SURAH_INFO_AUDIO_COUNT, surah_info_list.get(i).getAudioCount());
            values.put(KEY_SURAH_INFO_DATE,surah_info_list.get(i).getDate());
            System.out.println("adding count -->" + surah_info_list.get(i).getAudioCount());

            // There is no transaction, so if a duplicate id makes insertOrThrow throw, the surahs
            // inserted before it stay in the table.
            db.insertOrThrow(TABLE_SURAH_INFO, null, values);
        }
        db.close();
    }


    // group the word rows of a surah by ayah
    public ArrayList<AyathInfo> finalAyatArray(String sid) {

        // Both helpers query the same surah: the first gives one entry per ayah in first-seen
        // order, the second one entry per word row.
        ArrayList<AyathInfo> unique_List = getuniqueList(sid);
        ArrayList<AyathInfo> completeList = getcompleteList(sid);


        ArrayList<AyathInfo> ayat_info_array_final = new ArrayList<>();


        for (int unique_Count = 0; unique_Count < unique_List.size(); unique_Count++) {
            ArrayList<AyahDatum> mAyahDatum = new ArrayList<>();

            AyathInfo ayathInfo = new AyathInfo();
            ayathInfo.setAyahId(unique_List.get(unique_Count).getAyahId());
            ayathInfo.setSurahId(unique_List.get(unique_Count).getSurahId());

            // Every word row is scanned for each ayah, so cost grows as ayahs times words.
            // Example: rows (ayah 1, w1), (ayah 1, w2), (ayah 2, w3) give ayah 1 with [w1, w2] and
            // ayah 2 with [w3], words kept in cursor order.
            for (int inner_count = 0; inner_count < completeList.size(); inner_count++) {

                if (unique_List.get(unique_Count).getAyahId().equalsIgnoreCase(completeList.get(inner_count).getAyahId())) {
                    for (int ff = 0; ff < completeList.get(inner_count).getAyahData().size(); ff++) {
                        mAyahDatum.add(completeList.get(inner_count).getAyahData().get(ff));
                    }
                }
            }

            ayathInfo.setAyahData(mAyahDatum);
            ayat_info_array_final.add(ayathInfo);


        }


        return ayat_info_array_final;
    }


    // get complete rows
    public ArrayList<AyathInfo> getcompleteList(String sid) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_S_Id + "=? ", new String[]{String.valueOf(sid)});

        ArrayList<AyathInfo> ayath_info_list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                // Each word row becomes its own AyathInfo holding a one-element word list;
                // finalAyatArray merges these by ayah id.
                AyathInfo ayath_info = new AyathInfo();
                ayath_info.setSurahId(cursor.getString(1));
                ayath_info.setAyahId(cursor.getString(2));
                ArrayList<AyahDatum> ayat_datum = new ArrayList<>();
                AyahDatum obj = new AyahDatum();
                obj.setId(cursor.getString(0));
                obj.setArabicWord(cursor.getString(3));
                obj.setTransliterationWord(cursor.getString(4));
                obj.setWorldAudio(cursor.getString(5));
                obj.setFont(cursor.getString(6));
                obj.setFav(cursor.getString(7));
                ayat_datum.add(obj);
                ayath_info.setAyahData(ayat_datum);

                ayath_info_list.add(ayath_info);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return ayath_info_list;
    }


    public ArrayList<AyathInfo> getAllFav() {
        SQLiteDatabase db = this.getWritableDatabase();
        // fav is a TEXT column, so under SQLite's TEXT affinity the integer 1 written by
        // markFavUnfav is stored as '1' and matches this filter.
        Cursor cursor = db.rawQuery("Select * from " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_FAV + "='1' ", null);

        ArrayList<AyathInfo> ayath_info_list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                // Only the surah and ayah ids are filled; these entries carry no word data.
                AyathInfo ayath_info = new AyathInfo();

                ayath_info.setSurahId(cursor.getString(1));
                ayath_info.setAyahId(cursor.getString(2));

                ayath_info_list.add(ayath_info);
            } while (cursor.moveToNext());
        }
        cursor.close();

        ArrayList<AyathInfo> ayathInfoArrayList = new ArrayList<>();

        // Every word of a favourite ayah is flagged, so the same ayah comes back once per word;
        // this keeps the first entry for each surah and ayah pair, since the query spans all
        // surahs. Example: three flagged words of surah 2, ayah 5 collapse into one entry.
        for (int check = 0; check < ayath_info_list.size(); check++) {

            Boolean isAvailable = false;

            for (int cc = 0; cc < ayathInfoArrayList.size(); cc++) {
                if (ayath_info_list.get(check).getAyahId().equalsIgnoreCase(ayathInfoArrayList.get(cc).getAyahId())
                        && ayath_info_list.get(check).getSurahId().equalsIgnoreCase(ayathInfoArrayList.get(cc).getSurahId())) {
                    isAvailable = true;
                    break;
                }
            }

            if (!isAvailable) {
                ayathInfoArrayList.add(ayath_info_list.get(check));
            }
        }


        for (int cc = 0; cc < ayathInfoArrayList.size(); cc++) {
            System.out.println("exceution_ids-->" + ayathInfoArrayList.size() + "   " + ayathInfoArrayList.get(cc).getAyahId());
        }


        return ayathInfoArrayList;
    }


    /**
     * Takes the ayah id first and the surah id second, the reverse of markFavUnfav; when a
     * matching row exists, fav is set to 0 on every word row of that ayah.
     */
    public void remove_fav_here(String ayath_id, String surah_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor cursor = db.rawQuery("Select * from " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_AYAT_ID + "=? AND " + KEY_AYATH_INFO_S_Id + "=?", new String[]{String.valueOf(ayath_id), String.valueOf(surah_id)});

        if (cursor.moveToFirst()) {


            values.put(KEY_AYATH_INFO_FAV, 0);

        }
        cursor.close();


        SQLiteDatabase db1 = this.getWritableDatabase();
        db1.updateWithOnConflict(TABLE_AYATH_INFO, values, KEY_AYATH_INFO_AYAT_ID + "= ? AND " + KEY_AYATH_INFO_S_Id + "=?", new String[]{String.valueOf(ayath_id), String.valueOf(surah_id)}, SQLiteDatabase.CONFLICT_REPLACE);

    }


    // get unique rows from database
    public ArrayList<AyathInfo> getuniqueList(String surah_id) {
        ArrayList<AyathInfo> ayath_info_list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_S_Id + "=? ", new String[]{String.valueOf(surah_id)});


        if (cursor.moveToFirst()) {
            do {
                AyathInfo ayath_info = new AyathInfo();
                ayath_info.setSurahId(cursor.getString(1));
                ayath_info.setAyahId(cursor.getString(2));
                ayath_info_list.add(ayath_info);
            } while (cursor.moveToNext());
        }


        ArrayList<AyathInfo> ayathInfoArrayList = new ArrayList<>();

        // Keeps the first row seen for each ayah id, with no surah check because the query already
        // filters on it. Example: ayah ids 1, 1, 2, 2, 2 give [1, 2] in that order.
        for (int check = 0; check < ayath_info_list.size(); check++) {

            Boolean isAvailable = false;

            for (int cc = 0; cc < ayathInfoArrayList.size(); cc++) {
                if (ayath_info_list.get(check).getAyahId().equalsIgnoreCase(ayathInfoArrayList.get(cc).getAyahId())) {
                    isAvailable = true;
                    break;
                }
            }

            if (!isAvailable) {
                ayathInfoArrayList.add(ayath_info_list.get(check));
            }
        }

        cursor.close();
        return ayathInfoArrayList;
    }

    public void addAyathInfo(ArrayList<AyathInfo> ayath_info_list) {

        SQLiteDatabase db = this.getWritableDatabase();

        // All word rows go in one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch.
        db.beginTransaction();
        try {

            for (int i = 0; i < ayath_info_list.size(); i++) {

                System.out.println("size=" + ayath_info_list.size());

                ContentValues values = new ContentValues();

                for (int inner_counter = 0; inner_counter < ayath_info_list.get(i).getAyahData().size(); inner_counter++) {
                    values.put(KEY_AYATH_INFO_S_Id, ayath_info_list.get(i).getSurahId());
                    values.put(KEY_AYATH_INFO_AYAT_ID, ayath_info_list.get(i).getAyahId());
                    // The word's own id becomes the primary key, so inserting a word id that
                    // already exists throws; all eight keys are rewritten for each word, so the
                    // reused ContentValues holds no stale field.
                    values.put(KEY_AYATH_INFO_Id, ayath_info_list.get(i).getAyahData().get(inner_counter).getId());
                    values.put(KEY_AYATH_INFO_ARABIC_WORD, ayath_info_list.get(i).getAyahData().get(inner_counter).getArabicWord());
                    values.put(KEY_AYATH_INFO_TRANSLITERATION_WORD, ayath_info_list.get(i).getAyahData().get(inner_counter).getTransliterationWord());
                    values.put(KEY_AYATH_INFO_WORD_Audio, ayath_info_list.get(i).getAyahData().get(inner_counter).getWorldAudio());
                    values.put(KEY_AYATH_INFO_Font, ayath_info_list.get(i).getAyahData().get(inner_counter).getFont());
                    // New words always start unfavourited, so favourites set earlier are lost when
                    // a surah is deleted and inserted again.
                    values.put(KEY_AYATH_INFO_FAV, "0");
                    db.insertOrThrow(TABLE_AYATH_INFO, null, values);

                    System.out.println("ayath values db getting");
                }

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.close();
    }


    /**
     * Takes the ayah id, then the surah id, and returns the fav flag of the ayah's first word row,
     * or 0 when the ayah has no rows; since favouriting writes all words of an ayah together, the
     * first row stands for the whole ayah.
     */
    public int chechFav(String indexid, String surah_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("Select * from " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_AYAT_ID + "=? AND " + KEY_AYATH_INFO_S_Id + "=?", new String[]{String.valueOf(indexid), String.valueOf(surah_id)});
        int cehck = 0;
        if (c.moveToFirst()) {
            cehck = c.getInt(7);
        }
        c.close();
        return cehck;
    }


    /**
     * Takes the surah id first, then the ayah id, the reverse of chechFav.
     */
    public int markFavUnfav(String surah_id, String indexid) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor c = db.rawQuery("Select * from " + TABLE_AYATH_INFO + " where " + KEY_AYATH_INFO_AYAT_ID + "=? AND " + KEY_AYATH_INFO_S_Id + "=?", new String[]{String.valueOf(indexid), String.valueOf(surah_id)});

        int check = 0;

        if (c.moveToFirst()) {


            // Flips the flag read from the first word row, writes the new value to every word row
            // of the ayah and returns it: a stored 0 becomes 1 and 1 is returned, and any other
            // value becomes 0. When no row matches, nothing is written and 0 is returned.
            if (c.getInt(7) == 0) {
                values.put(KEY_AYATH_INFO_FAV, 1);
                check = 1;
            } else {
                values.put(KEY_AYATH_INFO_FAV, 0);
                check = 0;
            }

            SQLiteDatabase db1 = this.getWritableDatabase();
            db1.updateWithOnConflict(TABLE_AYATH_INFO, values, KEY_AYATH_INFO_AYAT_ID + "= ? AND " + KEY_AYATH_INFO_S_Id + "=?", new String[]{String.valueOf(indexid), String.valueOf(surah_id)}, SQLiteDatabase.CONFLICT_REPLACE);

        }
        c.close();

        return check;
    }


}
