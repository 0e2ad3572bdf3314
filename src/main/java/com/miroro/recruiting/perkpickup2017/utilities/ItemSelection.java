package com.miroro.recruiting.perkpickup2017.utilities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.miroro.recruiting.perkpickup2017.R;

/**
 * Static selection state shared between screens: one main item chosen by radio button, plus an
 * optional bonus item toggled by checkbox.
 */
public class ItemSelection {

    private static View selectedView;
    public static Item selectedItem = new Item();
    public static Item optionalItem = new Item();
    public static boolean isBonusItemSelected = false;

    /*
     * Sets the selected Radio Button (as well as unselects previous radio button)
     * and also sets the item name and drawable id
     */
    public static void setSelectedItem(String itemName, int resourceId, View view, int index) {
        if (selectedView != null) {
            // Clears the currently selected radio button
            ((RadioButton) (selectedView.findViewById(R.id.radioButton))).setChecked(false);
        }
        selectedView = view;
        selectedItem = new Item(itemName, resourceId);

        // Select radio button in new view that was selected
        ((RadioButton) (view.findViewById(R.id.radioButton))).setChecked(true);
    }

    public static View getSelectedView() {
        return selectedView;
    }

    public static Item getSelectedItem() {
        return selectedItem;
    }

    public static void setBonusItemSelected(View view, String name, int imageId) {
        // Each call flips the state, so a second call unselects it. Unselecting keeps the previous
        // optionalItem, so check isBonusItemSelected before using it.
        isBonusItemSelected = !isBonusItemSelected;
        CheckBox itemCheckbox = (CheckBox)view.findViewById(R.id.itemCheckbox);
        itemCheckbox.setChecked(isBonusItemSelected);
        if(isBonusItemSelected) {
            optionalItem = new Item(name, imageId);
        }
    }

    public static Item getOptionalItem() {
        return optionalItem;
    }
    public static boolean isBonusItemSelected() {
        return isBonusItemSelected;
    }

}
