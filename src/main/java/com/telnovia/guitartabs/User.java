/*
 * Holds one row of the file list. The constructor works out, from the creator string, whether the
 * row's delete and share buttons are shown.
 */
package com.telnovia.guitartabs;

import android.view.View;

//=============UserInfo Definition class===================
public class User {
    String name, location, createdby;
    /**
     * The constructor never sets image, so it stays 0 until setimage is called. Visibility holds
     * an Android View visibility constant.
     */
    int image, visibility;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public String getcreatedby() {
        return createdby;
    }

    public int getvisibility() {
        return visibility;
    }

    public int getimage() {
        return image;
    }

    public void setimage(int image) {
        this.image = image;
    }

    public User(String name, String location, String createdby) {
        this.name = name;
        this.createdby = createdby;
        this.location = location;
        // Only the exact string "global" hides the buttons; for example "cchord" shows them. A
        // null createdby throws a NullPointerException here.
        if (createdby.equals("global"))
            visibility = View.INVISIBLE;
        else
            visibility = View.VISIBLE;
    }

}
