/*
 * Shows a titleless dialog with a list of eleven font sizes, each previewing the word "Welcome" at
 * its own size. The row whose size equals the singleton's current translation font size gets a
 * shaded background. A tap hands the chosen FontSize to the registered listener and closes the
 * dialog. The dialog itself does not store the choice, so saving it is the listener's job.
 */
package com.IxneNix.word_by_word_Quran.AppDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IxneNix.word_by_word_Quran.MySingleTon;
import com.IxneNix.word_by_word_Quran.R;

import java.util.ArrayList;

public class FontSizeDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context mContext;
    private TextView dialog_title;
    private ListView fontsizelistview;
    private ArrayList<FontSize> fontsizelist;
    private FontSizeListAdapter listAdapter;
    /**
     * Set through setOnFontSizelistClickListener; while it is null, taps do nothing.
     */
    private OnFontSizeListClickListener listclicklistener;

    public void setOnFontSizelistClickListener(OnFontSizeListClickListener listener) {
        listclicklistener = listener;
    }

    public FontSizeDialog(Context context) {
        super(context);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fontsizedialog_layout);
        mContext = context;
        dialog_title = (TextView) findViewById(R.id.fontsize_dialog_title);
        dialog_title.setText("Select Font Size");
        fontsizelistview = (ListView) findViewById(R.id.fontsizedialog_listview);
        fontsizelist = getFontList();
        listAdapter = new FontSizeListAdapter(mContext,fontsizelist);
        fontsizelistview.setAdapter(listAdapter);
        fontsizelistview.setOnItemClickListener(this);
    }

    private ArrayList<FontSize> getFontList(){
        ArrayList<FontSize> templist = new ArrayList<FontSize>();
        // Eleven steps starting at 26 and adding 2 each time give the sizes 26, 28, and so on up
        // to 46.
        int maxFont = 11;
        for (int i = 0, j = 26; i < maxFont; i++, j = j + 2){
            FontSize font = new FontSize();
            font.setFontsample("Welcome");
            font.setFontsize(j);
            templist.add(font);
        }
        return templist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, a tap neither reports the size nor closes the dialog.
        if (listclicklistener != null){
            listclicklistener.onFontSizeListclick(fontsizelist.get(position));
            // cancel also triggers any cancel listener on the dialog, so after dismiss it mainly
            // delivers that callback.
            dismiss();
            cancel();
        }
    }

    public interface OnFontSizeListClickListener{
        void onFontSizeListclick(FontSize fontSize);
    }

    /**
     * The list is the same instance the dialog indexes in onItemClick, so adapter positions and
     * click positions refer to the same FontSize.
     */
    private class FontSizeListAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflator;
        private ArrayList<FontSize> fontlist;
        MySingleTon singleTon;

        public FontSizeListAdapter(Context context, ArrayList<FontSize> list){
            mContext = context;
            fontlist = list;
            mInflator = LayoutInflater.from(mContext);
            singleTon = MySingleTon.getInstance();
        }

        @Override
        public int getCount() {
            return fontlist.size();
        }

        @Override
        public FontSize getItem(int position) {
            return fontlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontSize fontsize = getItem(position);
            Viewholder holder;
            // A recycled row keeps its looked-up views in the tag, so only new rows are inflated
            // and searched.
            if (convertView == null){
                holder = new Viewholder();
                convertView = mInflator.inflate(R.layout.fontsize_dialoglist_row, null);
                holder.fontsize_sampletext = (TextView) convertView.findViewById(R.id.fontsize_dialog_sampleText);
                holder.fontsize_text = (TextView) convertView.findViewById(R.id.fontsize_dialog_sizeText);
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainlayout);
                convertView.setTag(holder);
            }else{
                holder = (Viewholder)convertView.getTag();
            }

            holder.fontsize_sampletext.setText(fontsize.getFontsample());
            holder.fontsize_sampletext.setTextSize(fontsize.getFontsize());
            holder.fontsize_text.setText(Integer.toString(fontsize.getFontsize()));

            // The singleton is read on each getView, so rows shown again after the size changes
            // reflect the new value.
            int textsize = singleTon.getTranslationFont();

            // Only an exact match is shaded; a stored size outside 26 to 46, or an odd one, leaves
            // every row white.
            if (textsize == fontsize.getFontsize()){
                holder.mainLayout.setBackgroundResource(R.color.ayattxt_bg_light_even);
            }else{
                holder.mainLayout.setBackgroundResource(R.color.white_color);
            }
            return convertView;
        }
    }

    private class Viewholder{
        TextView fontsize_sampletext;
        TextView fontsize_text;
        LinearLayout mainLayout;
    }
}
