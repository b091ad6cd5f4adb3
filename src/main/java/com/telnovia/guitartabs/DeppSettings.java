/*
 * Shared static hex colour strings; selectioncolor has eight hex digits, the others six.
 */
package com.telnovia.guitartabs;

public class DeppSettings {
    public static String selectioncolor = "#661DD86F";
    public static String playmarkcolor = "#1DD86F";
    public static String playlinecolor = "#64B5F6";
}
