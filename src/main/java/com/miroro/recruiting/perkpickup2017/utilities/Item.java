/*
 * Holds an item's display name and its drawable resource id together.
 */
package com.miroro.recruiting.perkpickup2017.utilities;

public class Item {

    private String itemName;
    private int resourceId;

    public Item(String name, int id) {
        itemName = name;
        resourceId = id;
    }

    /**
     * The no-argument form gives a null name and id -1, which stands for "no item chosen".
     */
    public Item() {
        itemName = null;
        resourceId = -1;
    }

    public String getItemName() {
        return itemName;
    }

    public int getResourceId(){
        return resourceId;
    }
}
