package com.telnovia.guitartabs;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class that will hold Tabs data.
 * Holds the author of the tabs,
 * the version number,
 * the bapm value
 * and the tabs itself.
 * Field names are mapped for Gson serialization.
 */
public class temp_Tabs
{
    @SerializedName("author")
    private String mauthor;
    @SerializedName("version")
    private int mversion;
    @SerializedName("tabsdata")
    private ArrayList<int[]> mtabsdata;
    /**
     * Gson reads and writes the keys named here, not the field names; renaming a key stops
     * existing JSON from mapping onto these fields.
     */
    @SerializedName("bapm")
    private int mbapm;

    public temp_Tabs(String author, int version, ArrayList<int[]> tabsdata, int bpm)
    {
        this.mauthor = author;
        this.mversion = version;
        // Stores the caller's list itself, and getmtabsdata returns that same list, so outside
        // edits change these tabs.
        this.mtabsdata = tabsdata;
        this.mbapm = bpm;
    }

    public String getauthor() {
        return mauthor;
    }

    public int getversion() {
        return mversion;
    }

    public int getbapm() {
        return mbapm;
    }

    public ArrayList<int[]> getmtabsdata() {
        return mtabsdata;
    }
}
