/*
 * Supplies a grid of menu cells, each pairing a drawable from the fixed icons array with the title
 * of the GridItem at the same position. getView reuses cells through a GridViewHolder kept as the
 * view's tag. It reloads the icon, title and title typeface on every call.
 */
package com.adapter;

import and.cdz.ayatalkursi.GridItem;
import and.cdz.ayatalkursi.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	/**
	 * Icons are matched to items by index, so item i shows icons[i]; getView reads icons[pos],
	 * which needs pos below 12, the array's length.
	 */
	public int[] icons={R.drawable.aya_selector,R.drawable.tajweed_selector,
			R.drawable.benefits_selector,R.drawable.quran_selector,R.drawable.qibla_selector,
			R.drawable.dua_selector,R.drawable.duaequnoot_selector,R.drawable.about_selector,
			R.drawable.rate_selector,R.drawable.yasin_selector,R.drawable.rehman_selector,R.drawable.more_apps_selector};
	
	
	public ArrayList<GridItem> items;
    Typeface typeface;
	Context context;
	public  LayoutInflater inflater;

	public GridAdapter(Context context, ArrayList<GridItem> items) {

		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService
		( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the GridItem; callers needing the item
	 * read it from items.
	 */
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}
	@Override
	public View getView(int pos, View child, ViewGroup parent) {
		GridViewHolder holder;

		if(child == null)
		{
			child=inflater.inflate(R.layout.grid_inflayout,null);
			holder = new GridViewHolder();
			holder.icon=(ImageView)child.findViewById(R.id.gridImage);
			holder.title=(TextView)child.findViewById(R.id.gridTitle);	
			child.setTag(holder);
		}
		else {
			holder=(GridViewHolder)child.getTag();
		}
		
		
		holder.icon.setImageResource(icons[pos]);
		// The title typeface is loaded from the Roboto_Medium.ttf asset each time a cell is bound.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto_Medium.ttf"); 
		holder.title.setText(items.get(pos).getTitle());
	     this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto_Bold.ttf");
		 holder.title.setTypeface(typeface);
		


		return child;
	}
	
 public class GridViewHolder {
		TextView title;
		ImageView icon;
	}
}
