/*
 * Binds a list of word entries into a RecyclerView, one row per entry, showing each entry's Arabic
 * text at the translation font size held by the shared singleton. Each row's typeface is loaded
 * from a font folder built from the download storage root, a folder-name string resource and the
 * surah number. One position, selected_pos, is drawn in the highlight colour and every other row
 * in black. setSelected only stores the new position, so the caller must make the list rebind
 * before the change shows.
 */
package com.IxneNix.word_by_word_Quran.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.MySingleTon;
import com.IxneNix.word_by_word_Quran.R;
import com.IxneNix.word_by_word_Quran.models.AyahDatum;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;
import com.IxneNix.word_by_word_Quran.storage.MTextFont;

import java.util.List;

public class AyatAdapter extends RecyclerView.Adapter<AyatAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until another position is set; the field is
     * public, so callers can also read or write it directly.
     */
    public int selected_pos = 0;
    private MySingleTon singleTon;

    public void setSelected(int position) {
        selected_pos = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ayath_text;

        public ViewHolder(View itemView) {
            super(itemView);
            ayath_text = itemView.findViewById(R.id.ayath_text);
        }
    }


    List<AyahDatum> customArray;
    Context context;
    int row_layout;

    String current_ayat_id;
    String current_surah;

    /**
     * current_surah must be a decimal integer string, because every bind parses it with
     * Integer.parseInt; any other text throws NumberFormatException.
     */
    public AyatAdapter(Context context, List<AyahDatum> ordersList, int row, String current_surah, String current_ayat_id) {
        this.context = context;
        this.customArray = ordersList;
        this.row_layout = row;
        this.current_surah = current_surah;
        this.current_ayat_id = current_ayat_id;
        singleTon = MySingleTon.getInstance();
    }

    @Override
    public AyatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(row_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Three leading spaces pad each word before it is shown.
        holder.ayath_text.setText("   " + customArray.get(position).getArabicWord());
        holder.ayath_text.setTextSize(singleTon.getTranslationFont());
        System.out.println("currnt_surh-->" + current_surah);

        // Each word is rendered with its own font file from the surah's font folder
        Typeface tf_font = MTextFont.get(getFontFilePath(Integer.parseInt(current_surah)) + customArray.get(position).getFont());
        // The font path is the folder plus the entry's font file name; for surah 2 that is the
        // storage root, then the font folder name, then "/2/", then the file name.
        holder.ayath_text.setTypeface(tf_font);

        System.out.println("inAdapter-true-->" + getFontFilePath(Integer.parseInt(current_surah)) + customArray.get(position).getFont());
        // Holders are recycled, so both branches must set a colour; without the else branch a
        // reused row would keep an old highlight.
        if(selected_pos == position){
            holder.ayath_text.setTextColor(context.getResources().getColor(R.color.highlight_greencolor));
        }else{
            holder.ayath_text.setTextColor(context.getResources().getColor(R.color.black));

        }
    }


    /**
     * Builds a new ZipDownloader on each call, and each bind calls this at least once to get the
     * storage root.
     */
    public String getFontFilePath(int surah_no) {

        ZipDownloader zipDownloader = new ZipDownloader(context);
        return zipDownloader.getpath_storage() + context.getResources().getString(R.string.font_folder_name) + "/"
                + (surah_no) + "/";
    }

    @Override
    public int getItemCount() {
        return customArray.size();
    }
}
