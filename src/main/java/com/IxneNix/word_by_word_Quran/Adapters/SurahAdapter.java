/*
 * Binds the list of surahs into a RecyclerView, one row per surah. Each row shows the id, the
 * English name with "Surah" removed, an image taken from a TypedArray at the same position, and
 * the verse count. A speaker icon shows whether the surah's audio is already in storage. One
 * ZipDownloader, made in the constructor, answers that check for every row.
 */
package com.IxneNix.word_by_word_Quran.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.R;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;
import com.IxneNix.word_by_word_Quran.networks.ZipDownloader;

import java.util.List;

public class SurahAdapter extends RecyclerView.Adapter<SurahAdapter.ViewHolder> {
    /**
     * Created once in the constructor and reused on every bind for the audio-presence check.
     */
    ZipDownloader zipDownloader;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ayath_text,left_arabic_txt,noofayah;
        ImageView right_arabic_image, audio_img;
        View ayath_textbg_view,middle_bg_view,audio_bg_view;

        public ViewHolder(View itemView) {
            super(itemView);
            ayath_text = itemView.findViewById(R.id.ayath_text);
            left_arabic_txt = itemView.findViewById(R.id.left_arabic_txt);
            right_arabic_image = itemView.findViewById(R.id.right_arabic_image);
            audio_img = itemView.findViewById(R.id.audio_img);
            noofayah = itemView.findViewById(R.id.totalayahtext);
        }
    }

    List<SurahInfo> customArray;
    Context context;
    int row_layout;
    TypedArray char_array;

    public SurahAdapter(Context context, List<SurahInfo> ordersList, int row, TypedArray char_array) {
        this.context = context;
        this.customArray = ordersList;
        this.row_layout = row;
        // char_array is read by adapter position, so its order must match ordersList entry for
        // entry.
        this.char_array = char_array;
        zipDownloader = new ZipDownloader(context);
    }

    @Override
    public SurahAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(row_layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.ayath_text.setText(customArray.get(position).getSId());
        // replace removes every "Surah" in the name, so "Surah Yasin" shows as " Yasin" with its
        // leading space kept.
        holder.left_arabic_txt.setText("" + customArray.get(position).getSurahNameEng().replace("Surah", ""));
        // The TypedArray default of 0 is used when the index holds no resource id.
        holder.right_arabic_image.setImageResource(char_array.getResourceId(position, 0));
        holder.noofayah.setText("" +customArray.get(position).getAyats());

        // The icon is chosen again on every bind, so a rebind after a download shows the new audio
        // state.
        if (!zipDownloader.isAudioPresent(customArray.get(position))) {
            holder.audio_img.setImageResource(R.drawable.speaker_off);
        } else {
            holder.audio_img.setImageResource(R.drawable.speaker_on);
        }
    }


    @Override
    public int getItemCount() {
        return customArray.size();
    }
}
