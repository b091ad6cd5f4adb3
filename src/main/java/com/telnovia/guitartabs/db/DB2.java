package com.telnovia.guitartabs.db;

import java.util.HashMap;

/**
 * Chord shapes for the roots F and G, by chord name, in the form of DB1: {name, kind, shape},
 * the shape two characters a string in the order e, b, g, d, a, e1, "xx" for a string not played.
 */
public class DB2 {
    public static HashMap<String, String[]> chord_F = new HashMap<String, String[]>();
    public static HashMap<String, String[]> chord_G = new HashMap<String, String[]>();

    static {
        chord_F.put("F", new String[]{"F", "major", "010102030301"});
        chord_F.put("Fm", new String[]{"Fm", "minor", "010101030301"});
        chord_F.put("F7", new String[]{"F7", "seventh", "010102010301"});
        chord_G.put("G", new String[]{"G", "major", "030000000203"});
        chord_G.put("Gm", new String[]{"Gm", "minor", "030303050503"});
        chord_G.put("G7", new String[]{"G7", "seventh", "010000000203"});
    }
}
