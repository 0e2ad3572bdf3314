/*
 * Backs a list view of ordered items with one row per name, pairing each name with the image
 * resource at the same index of a second list. Each row is inflated fresh and is display-only.
 */
package com.miroro.recruiting.perkpickup2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.PickupConfirmationActivity;

import java.util.ArrayList;

/**
 * <p>
 * The adapter class for the listview of ordered items. It only shows them: one row per item, from
 * the parallel lists of names and image ids.
 * </p>
 */
public class OrderedItemListAdapter extends BaseAdapter {
    /**
     * Taken from the confirmation activity's system service in the constructor. getView relies on
     * it being set.
     */
    private LayoutInflater inflater = null;
    private ArrayList<String> itemNames;
    /**
     * A raw list whose entries getView casts to Integer resource ids. It must be at least as long
     * as itemNames, because the row count comes from the names alone.
     */
    private ArrayList itemImageIds;

    public OrderedItemListAdapter(Activity a, PickupConfirmationActivity pickupConfirmation,
                                  ArrayList<String> names, ArrayList imageIds) {
        itemNames = names;
        itemImageIds = imageIds;
        inflater = (LayoutInflater) pickupConfirmation
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows itemNames only. If the image list is shorter, getView fails with an
        // index error at the first position it lacks.
        return itemNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the name, so callers cannot get row data through
        // getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no recycled row can
        // keep another item's text or image.
        View view = inflater.inflate(R.layout.ordered_item_view, null);
        ((TextView) view.findViewById(R.id.textView1)).setText(itemNames.get(position));
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource((Integer) itemImageIds.get(position));
        return view;
    }
}
