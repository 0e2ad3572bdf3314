/*
 * Keeps the app's shared settings, its item catalogue and its selection flags as static fields
 * that any class can read or change. setItemList rebuilds the in-stock lists from two inventory
 * count lists. Each count sits at the same index as its item in ITEM_IMAGES/ITEM_NAMES_LIST or in
 * the bonus arrays. Counts are cast to long, so both lists must hold Long values.
 */
package com.miroro.recruiting.perkpickup2017.constants;

import com.miroro.recruiting.perkpickup2017.R;

import java.util.ArrayList;

public class PickupConstants {

    public static final int NUM_DAYS = 3;
    public static String STARTING_DATE = "04/10/2017";
    public static String ALLOWED_REGISTRATION_DATE = "16/08/2017";
    public static int NotificationTimer = 0;
    public static boolean lastDate = false;
    public static boolean timeSelected = false;
    public static int dateDiff = 0;
    public static int itemSize = 3;
    public static int notificationTimer = 1;
    public static int currentSize = 3;
    public static int bonusSize = 1;
    public static int currentBonusSize = 1;

    /* Images and names of the items available for pickup */
    public static int ITEM_IMAGES[] = {R.drawable.makeupremovercleansing, R.drawable.travel, R.drawable.colorcorrectingkit, R.drawable.miraclepowder};
    public static String ITEM_NAMES_LIST[] = {"Equate Makeup Remover Wipes", "Equate 5 pc Travel Kit", "Equate Makeup Beauty Sponge", "Flower Miracle Glow Satin Loose Powder"};
    public static ArrayList itemImages;
    public static ArrayList timeSlotList;
    /**
     * Holds the drawable ids of in-stock items only, rebuilt by setItemList. It is kept the same
     * length and order as nameArrayList.
     */
    public static ArrayList<Integer> imageArrayList = new ArrayList<Integer>();
    public static ArrayList<String> nameArrayList = new ArrayList<String>();
    public static ArrayList updatedInventory1 = new ArrayList();
    public static ArrayList updatedInventory2 = new ArrayList();
    /**
     * setItemList may shift entries down in place, so after a sold-out bonus item these arrays no
     * longer match their starting order.
     */
    public static int[] BONUS_ITEM_IMAGES = {R.drawable.makeupremovercleansing};
    public static String[] BONUS_ITEM_NAMES_LIST = {"Starbuck's Frappuccino"};
    public static String[] timeList1 = {"11 AM", "12 PM", "1 PM", "2 PM", "3 PM", "4 PM", "5 PM"};
    public static String[] timeList2 = {"9 AM", "10 AM", "11 AM", "12 PM", "1 PM"};


    public static void PickupConstants() {
    }

    /**
     * configValue1 must have no more entries than ITEM_IMAGES (four), since index i reads that
     * array and ITEM_NAMES_LIST directly. configValue2 must likewise fit the bonus arrays.
     */
    public static void setItemList(ArrayList configValue1, ArrayList configValue2) {
        int inStockCount = 0;
        int zeroBonusCount = 0;
        // Both lists are filled together below, so they have the same length and are emptied as a
        // pair.
        if(!imageArrayList.isEmpty() && !nameArrayList.isEmpty()) {
            imageArrayList.clear();
            nameArrayList.clear();
        }
        // Cleared first so the copies hold only the counts from this call, not counts appended by
        // earlier calls.
        updatedInventory1.clear();
        updatedInventory2.clear();

        for (int i = 0; i < configValue1.size(); i++){
            updatedInventory1.add(configValue1.get(i));
            if((long)configValue1.get(i) > 0) {
                // For example, counts {5, 0, 2, 0} list two items and set currentSize to 2.
                inStockCount++;
                imageArrayList.add(ITEM_IMAGES[i]);
                nameArrayList.add(ITEM_NAMES_LIST[i]);
            }
            if((long)configValue1.get(i) == 0) {

            }
        }

        for (int j = 0; j < configValue2.size(); j++){
            updatedInventory2.add(configValue2.get(j));
            if((long)configValue2.get(j) == 0) {
                zeroBonusCount++;
                // Shift remaining bonus items down over the sold-out one
                for(int m = j; m < configValue2.size() - 1; m++) {
                    BONUS_ITEM_IMAGES[m] = BONUS_ITEM_IMAGES[m + 1];
                    BONUS_ITEM_NAMES_LIST[m] = BONUS_ITEM_NAMES_LIST[m + 1];
                }
            }
        }

        // For example, with bonusSize 1 and bonus counts {0}, zeroBonusCount is 1 and
        // currentBonusSize becomes 0. The shift loop runs no steps because size minus one is 0.
        currentSize = inStockCount;
        currentBonusSize = bonusSize - zeroBonusCount;
    }
}
