/*
 * Feeds the giveaway item list from PickupConstants. currentSize gives the row count, and
 * nameArrayList and imageArrayList are read at the same position for each row's text and image.
 * getView inflates item_view, adds an accessibility click label, fills the row and sends clicks to
 * ItemSelection.setSelectedItem. Every lookup is by position, so currentSize must stay within the
 * size of both lists, or get throws IndexOutOfBoundsException.
 */
package com.miroro.recruiting.perkpickup2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.utilities.ItemSelection;

/**
 * <p>
 * The adapter class for the listview of Items.
 * </p>
 *
 */
public class ItemSelectionAdapter extends BaseAdapter {
    /**
     * The inflater of this adapter's activity.
     */
    private LayoutInflater inflater = null;
    Context context;
    private Activity activity;

    /**
     * The Constructor
     *
     * @param a
     * @param giveawaySelection
     */
    public ItemSelectionAdapter(Activity a, GiveawaySelectionActivity giveawaySelection) {
        activity = a;
        context = giveawaySelection;
        // The inflater comes from the giveaway activity given as the second argument, which is
        // also the context the accessibility label is read from.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Class to hold the item data
     */

    public class Holder {
        TextView tv;
        ImageView img;
        RadioButton radio;
    }


    @Override
    public int getCount() {
        return PickupConstants.currentSize;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the item; the data itself stays in PickupConstants.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are made on each call and convertView is not reused, so no earlier
        // row's state carries over.
        Holder holder = new Holder();
        View view;
        view = inflater.inflate(R.layout.item_view, null);
        // Labels each row's click action with R.string.item_pick in its accessibility info.
        // The label is read each time the node info is built, so it follows the current resources.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence label =
                        context.getResources().getText(R.string.item_pick);
                AccessibilityNodeInfo.AccessibilityAction customClick = new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK, label);
                info.addAction(customClick);
            }
        });
        holder.tv = (TextView) view.findViewById(R.id.textView1);
        holder.radio = (RadioButton) view.findViewById(R.id.radioButton);
        holder.img = (ImageView) view.findViewById(R.id.imageView1);
        // The full name, which may span several lines, is shown as the row text.
        holder.tv.setText(PickupConstants.nameArrayList.get(position));
        holder.img.setImageResource(PickupConstants.imageArrayList.get(position));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                // Only the first line of the name is passed on, so "Mug\nBlue" becomes "Mug". The
                // image resource, the clicked row and its position go with it.
                ItemSelection.setSelectedItem(PickupConstants.nameArrayList.get(position).split("\n")[0],
                        PickupConstants.imageArrayList.get(position), clickedView, position);
            }
        });

        return view;
    }
}
