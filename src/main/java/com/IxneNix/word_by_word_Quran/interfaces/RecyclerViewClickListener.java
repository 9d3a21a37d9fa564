/*
 * Callbacks for a tap and a long press on a list item, each given the view and its adapter
 * position.
 */
package com.IxneNix.word_by_word_Quran.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    public void onClick(View view, int position);

    public void onLongClick(View view, int position);
}
