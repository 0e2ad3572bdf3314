/*
 * Feeds a list of bonus items. The row count comes from PickupConstants.currentBonusSize, and each
 * row's name and image come from the parallel arrays BONUS_ITEM_NAMES_LIST and BONUS_ITEM_IMAGES.
 * Each row is inflated from bonus_item_view and filled for its position, and its click goes to
 * ItemSelection.setBonusItemSelected with that row's name and image.
 */
package com.miroro.recruiting.perkpickup2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.utilities.ItemSelection;

public class BonusItemSelectionAdapter extends BaseAdapter
{
	Context context;
	private Activity activity;
	private LayoutInflater inflater=null;

	/**
	 * The Constructor
	 * 
	 * @param a
	 * @param giveawaySelection
	 */
	public BonusItemSelectionAdapter(Activity a, GiveawaySelectionActivity giveawaySelection)
	{
		activity = a;
		context = giveawaySelection;
		// The inflater comes from the giveaway activity passed as the second argument; the first
		// argument is only stored.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Class to hold the Bonus data
	 * 
	 *
	 */
	public class Holder
	{
		ImageView img;
		RadioButton radio;
		TextView tv;
	}
	
	@Override
	public int getCount()
	{
		// This count must not exceed the length of either bonus array, because getView indexes
		// both arrays by position.
		return PickupConstants.currentBonusSize;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the bonus data, so callers look the data up in
		// PickupConstants.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder = new Holder();
		View view;
		view = inflater.inflate(R.layout.bonus_item_view, null);
		
		holder.tv = (TextView) view.findViewById(R.id.textView1);
		holder.radio = (RadioButton) view.findViewById(R.id.radioButton);
		holder.img = (ImageView) view.findViewById(R.id.imageView1);
		holder.tv.setText(PickupConstants.BONUS_ITEM_NAMES_LIST[position]);
		holder.img.setImageResource(PickupConstants.BONUS_ITEM_IMAGES[position]);
		
		view.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The clicked row view is passed along with the full name and image resource at
				// this position.
				ItemSelection.setBonusItemSelected(v, PickupConstants.BONUS_ITEM_NAMES_LIST[position],
						PickupConstants.BONUS_ITEM_IMAGES[position]);
			}
		});
		
		return view;
	}
}
