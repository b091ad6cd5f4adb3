/*
 * Holds one saved tab sheet in the shape Gson writes to and reads from a ".gts" file, and each
 * field's JSON key comes from its annotation rather than its Java name.
 */
package com.telnovia.guitartabs;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TabsList {

    @SerializedName("author")
    private String mauthor;

    @SerializedName("version")
    private int mversion;

    @SerializedName("title")
    private String mtitle;

    @SerializedName("filename")
    private String mfilename;

    /**
     * Each int[] is one card. When it is built by ui_read_sequence, it holds six string values,
     * with -1 for an empty string, followed by three numbers taken from the card's fx text.
     */
    @SerializedName("tabsdata")
    private ArrayList<int[]> mtabsdata;

    @SerializedName("bapm")
    private int mbapm;


    /**
     * Stores the arguments as given. The tabsdata list is kept by reference, so later changes to
     * it show up in the object.
     */
    public TabsList(String author, int version,String title, String filename, ArrayList<int[]> tabsdata, int mbapm) {
        mauthor = author;
        mversion = version;
        mtitle = title;
        mfilename = filename;
        mtabsdata = tabsdata;
        this.mbapm=mbapm;
    }

    public String getauthor() {
        return mauthor;
    }
    public int getversion() {
        return mversion;
    }
    public String gettitle() {
        return mtitle;
    }
    public String getfilename() {
        return mfilename;
    }
    public ArrayList<int[]> getmtabsdata() {
        return mtabsdata;
    }
    public int getbapm(){return mbapm;}

}
