/*
 * Holds one user's registration: contact details, school, pickup date and time, item, and a bonus
 * flag. FireBaseData.setUser builds one and pushes it under "User". Firebase stores each public
 * field under its own name as a key.
 */
package com.miroro.recruiting.perkpickup2017.utilities;

public class UserData {

    public String name;
    public String email;
    public String school;
    public String pickDate;
    public String pickTime;
    public String pickItem;
    /**
     * Set to false by FireBaseData.setUser.
     */
    public boolean pickBonus;


    public UserData(String name, String email, String school, String pickDate, String pickTime, String pickItem, boolean pickBonus) {
        this.name = name;
        this.email = email;
        this.school = school;
        this.pickDate = pickDate;
        this.pickTime = pickTime;
        this.pickItem = pickItem;
        this.pickBonus = pickBonus;
    }
}
