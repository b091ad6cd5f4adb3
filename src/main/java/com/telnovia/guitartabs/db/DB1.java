package com.telnovia.guitartabs.db;

import java.util.HashMap;

/**
 * Chord shapes for the roots A to E, by chord name. Each entry is {name, kind, shape}: the shape
 * gives the fret of each string in two characters, in the order e, b, g, d, a, e1 (high to low),
 * and "xx" for a string that is not played.
 */
public class DB1 {
    public static HashMap<String, String[]> chord_A = new HashMap<String, String[]>();
    public static HashMap<String, String[]> chord_B = new HashMap<String, String[]>();
    public static HashMap<String, String[]> chord_C = new HashMap<String, String[]>();
    public static HashMap<String, String[]> chord_D = new HashMap<String, String[]>();
    public static HashMap<String, String[]> chord_E = new HashMap<String, String[]>();

    static {
        chord_A.put("A", new String[]{"A", "major", "0002020200xx"});
        chord_A.put("Am", new String[]{"Am", "minor", "0001020200xx"});
        chord_A.put("A7", new String[]{"A7", "seventh", "0002000200xx"});
        chord_B.put("B", new String[]{"B", "major", "0204040402xx"});
        chord_B.put("Bm", new String[]{"Bm", "minor", "0203040402xx"});
        chord_B.put("B7", new String[]{"B7", "seventh", "0200020102xx"});
        chord_C.put("C", new String[]{"C", "major", "0001000203xx"});
        chord_C.put("Cm", new String[]{"Cm", "minor", "0304050503xx"});
        chord_C.put("C7", new String[]{"C7", "seventh", "0001030203xx"});
        chord_D.put("D", new String[]{"D", "major", "02030200xxxx"});
        chord_D.put("Dm", new String[]{"Dm", "minor", "01030200xxxx"});
        chord_D.put("D7", new String[]{"D7", "seventh", "02010200xxxx"});
        chord_E.put("E", new String[]{"E", "major", "000001020200"});
        chord_E.put("Em", new String[]{"Em", "minor", "000000020200"});
        chord_E.put("E7", new String[]{"E7", "seventh", "000001000200"});
    }
}
