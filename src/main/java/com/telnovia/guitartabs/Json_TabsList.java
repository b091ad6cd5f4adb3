/*
 * Gson model whose single field maps the JSON key "tabslist" to a list of TabsList. The getter
 * hands back that same list.
 */
package com.telnovia.guitartabs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Json_TabsList {
    @SerializedName("tabslist")
    private List<TabsList> mtabslist;

    public Json_TabsList(List<TabsList> tabslist) {
        mtabslist = tabslist;
    }

    public List<TabsList> gettabslist() {
        return mtabslist;
    }

}
