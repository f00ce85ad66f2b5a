/*
 * Feeds a ListView with one row per Verse, showing its Arabic text, transliteration and
 * translation. getView inflates a row only when the list hands it no recycled view. It caches the
 * three TextViews and the container in a ViewHolder stored as the view's tag, then restyles every
 * field on each call. All styling is read fresh from the GlobalClass application object on each
 * call: typeface, sizes, padding, which lines show and which row is highlighted. So changing those
 * fields and redrawing the list restyles every row.
 */
package com.adapter;

import and.cdz.ayatalkursi.GlobalClass;
import and.cdz.ayatalkursi.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.Verse;

import java.util.List;

public class AyaListAdapter extends BaseAdapter
{
    Context context;
    List<Verse> items;

    /**
     * Holds a row's child views so a recycled row skips findViewById; getView attaches it with
     * setTag and reads it back with getTag.
     */
    private class ViewHolder
    {
        TextView arabicView,transliterationView,translationView;
        RelativeLayout container;
    }

    /**
     * The list is kept by reference, and getCount and getView read it on every call.
     */
    public AyaListAdapter(Context context, List<Verse> items)
    {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * The id is just the position, so the third verse has id 2.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		String arabic = items.get(position).arabic;
		String transliteration = items.get(position).transliteration;
		String translation = items.get(position).translation;


		// get layout inflater
		LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;

		// reuse row views through a ViewHolder
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_listview, null);

			holder = new ViewHolder();
			holder.arabicView = (TextView) convertView.findViewById(R.id.arabic);
			holder.transliterationView = (TextView) convertView.findViewById(R.id.transiltration);
			holder.translationView = (TextView) convertView.findViewById(R.id.engtranslation);
			holder.container=(RelativeLayout)convertView.findViewById(R.id.listview);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every setter below runs for reused rows too, because a recycled view still carries the
		// previous verse's text, sizes and visibility.
		holder.arabicView.setTypeface( ((GlobalClass) context.getApplicationContext()).selectedFont);
		// The global textSize serves as the Arabic view's top padding in pixels, with 10 on the
		// left and right and none below; its font size comes from translationFontSize instead.
		holder.arabicView.setPadding(10,((GlobalClass) context.getApplicationContext()).textSize,10,0);

		holder.arabicView.setTextSize(((GlobalClass) context.getApplicationContext()).translationFontSize);


		holder.arabicView.setTextColor(Color.parseColor("#000000"));
		holder.arabicView.setText(arabic);

		
		
		holder.transliterationView.setTextSize(((GlobalClass) context.getApplicationContext()).baseFontSize);
		holder.transliterationView.setTextColor(Color.parseColor("#000000"));
		holder.transliterationView.setText(transliteration);

		
		holder.translationView.setTextSize(((GlobalClass) context.getApplicationContext()).baseFontSize);
		holder.translationView.setTextColor(Color.parseColor("#000000"));
		holder.translationView.setText(translation);
		
		// GONE rather than INVISIBLE removes the hidden line's space, so the row shrinks when
		// translation or transliteration is turned off.
		if(((GlobalClass) context.getApplicationContext()).showTranslation)
		{
			holder.translationView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.translationView.setVisibility(View.GONE);
		}
		
		
		if(((GlobalClass) context.getApplicationContext()).showTransliteration)
		{
			holder.transliterationView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.transliterationView.setVisibility(View.GONE);
		}
		
 
		holder.container.setBackgroundColor(Color.WHITE);
		// Overrides the white set above; only the row at highlightedAyah is tinted, and other
		// rows must be reset to white because rows are recycled.
		holder.container.setBackgroundColor(position==((GlobalClass) context.getApplicationContext()).highlightedAyah?Color.parseColor("#D0FAFF"):Color.parseColor("#ffffff"));
	
		return convertView;
	}

}
