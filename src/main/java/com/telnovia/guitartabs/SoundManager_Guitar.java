/*
 * Plays guitar tab positions through seven SoundPools, one for each of six strings and one for
 * effects, each allowing one stream. The constructor builds the pools, gives each a listener that
 * bumps the shared loadstatus_counter, and starts LoadInstrument on a background thread.
 * LoadInstrument loads every raw resource and stores the returned sample id in the matching *_id
 * array at the same index. play_code maps an int array of per-string frets and an effect code to
 * play or autoPause calls. Pools and id arrays are static, so every instance shares them.
 */
package com.telnovia.guitartabs;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

public class SoundManager_Guitar {


    static SoundPool soundPool_e;
    static SoundPool soundPool_b;
    static SoundPool soundPool_g;
    static SoundPool soundPool_d;
    static SoundPool soundPool_a;
    static SoundPool soundPool_e1;
    static SoundPool soundPool_fx;

    public static SoundManager_Guitar mInstance;

    /**
     * Index is the fret, 0 to 15. The loader reads exactly 16 entries from each of these six
     * arrays.
     */
    static int[] string_e = { R.raw.e00,  R.raw.e01,R.raw.e02,R.raw.e03,R.raw.e04,R.raw.e05,R.raw.e06,R.raw.e07,R.raw.e08,R.raw.e09,
            R.raw.e010,R.raw.e011,R.raw.e012,R.raw.e013,R.raw.e014,R.raw.e015 };
    static int[] string_b = { R.raw.b0,  R.raw.b1,R.raw.b2,R.raw.b3,R.raw.b4,R.raw.b5,R.raw.b6,R.raw.b7,R.raw.b8,R.raw.b9,
            R.raw.b10,R.raw.b11,R.raw.b12,R.raw.b13,R.raw.b14,R.raw.b15 };
    static int[] string_g = {  R.raw.g0,  R.raw.g1,R.raw.g2,R.raw.g3,R.raw.g4,R.raw.g5,R.raw.g6,R.raw.g7,R.raw.g8,R.raw.g9,
            R.raw.g10,R.raw.g11,R.raw.g12,R.raw.g13,R.raw.g14,R.raw.g15 };
    static int[] string_d = {  R.raw.d0,  R.raw.d1,R.raw.d2,R.raw.d3,R.raw.d4,R.raw.d5,R.raw.d6,R.raw.d7,R.raw.d8,R.raw.d9,
            R.raw.d10,R.raw.d11,R.raw.d12,R.raw.d13,R.raw.d14,R.raw.d15 };
    static int[] string_a = {  R.raw.a0,  R.raw.a1,R.raw.a2,R.raw.a3,R.raw.a4,R.raw.a5,R.raw.a6,R.raw.a7,R.raw.a8,R.raw.a9,
            R.raw.a10,R.raw.a11,R.raw.a12,R.raw.a13,R.raw.a14,R.raw.a15 };
    static int[] string_e1 = {  R.raw.e10,  R.raw.e11,R.raw.e12,R.raw.e13,R.raw.e14,R.raw.e15,R.raw.e16,R.raw.e17,R.raw.e18,R.raw.e19,
            R.raw.e110,R.raw.e111,R.raw.e112,R.raw.e113,R.raw.e114,R.raw.e115 };
    /**
     * play_code selects an entry with array[8]-1, so effect code 1 plays index 0 and code 4 plays
     * index 3.
     */
    static int[] string_fx = {  R.raw.tap,  R.raw.slide,R.raw.muteddownstrum,R.raw.rtm_mutedstrum };
    /**
     * Row order e, b, g, d, a, e1 is the same order as play_code's array indices 0 to 5 and
     * string_guitar_id's rows.
     */
    final static int[][] string_guitar = { string_e,  string_b,string_g,string_d,string_a,string_e1 };

    /**
     * These hold sample ids that SoundPool.load returned, at the same index as the resource
     * arrays. They stay 0 until LoadInstrument writes them. An id is only meaningful in the pool
     * that loaded it.
     */
    static int[] string_e_id = new int[16];
    static int[] string_b_id = new int[16];
    static int[] string_g_id = new int[16];
    static int[] string_d_id = new int[16];
    static int[] string_a_id = new int[16];
    static int[] string_e1_id = new int[16];
    static int[] string_fx_id = new int[4];
    static int[][] string_guitar_id = { string_e_id,  string_b_id,string_g_id,string_d_id,string_a_id,string_e1_id };

    /**
     * These have 13 names per string, for frets 0 to 12, so fret 12 repeats the open-string name.
     */
    static String[] estring1 = {"E","F","F#","G","G#","A","A#","B","C","C#","D","D#","E"};
    static String[] bstring2 = {"B","C","C#","D","D#","E","F","F#","G","G#","A","A#","B"};
    static String[] gstring3 = {"G","G#","A","A#","B","C","C#","D","D#","E","F","F#","G"};
    static String[] dstring4 = {"D","D#","E","F","F#","G","G#","A","A#","B","C","C#","D"};
    static String[] astring5 = {"A","A#","B","C","C#","D","D#","E","F","F#","G","G#","A"};
    static String[] e1string6 = {"E","F","F#","G","G#","A","A#","B","C","C#","D","D#","E"};
    static String[][] stringnames = {estring1,bstring2,gstring3,dstring4,astring5,e1string6};

    public AsyncTask<String, String, String> loadTask;
    /**
     * This is reset to 0 when a load starts and then incremented by every pool's listener.
     * total_sounds equals the number of loads issued: 16 × 6 string samples plus 4 effects = 100.
     */
    static int loadstatus_counter = 0;
    static int total_sounds = 100;

    boolean loaded = false;

    /**
     * Order matters here. The pools must exist before listeners can be attached, or those calls
     * throw NullPointerException. Listeners must be attached before loading starts, so no
     * completion is missed.
     */
    public SoundManager_Guitar(Context mContext) {
        Log.d("huhu","I am initializing");
        createSoundPool();

        // Each listener counts a completion whatever its status, so a failed decode still
        // increments the counter.
        soundPool_e.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });

        soundPool_b.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });

        soundPool_g.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });

        soundPool_d.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });

        soundPool_a.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });

        soundPool_e1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });

        soundPool_fx.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadstatus_counter++;
            }
        });



        // This returns at once; the samples decode afterwards on a background thread.
        LoadInstrument_main_call(mContext);

    }


    /**
     * Indices 0 to 5 are frets for strings e, b, g, d, a and e1. In each, -1 skips the string, -2
     * pauses that string's pool, and 0 to 15 plays that fret. Index 8 is the effect code, so the
     * array needs at least 9 entries.
     */
    static void play_code(int[] array,Boolean sequential){

        String play_string = Arrays.toString(array);
        // Arrays.toString wraps the values in brackets, so no piece is empty and piece_count is
        // one more than the number of "-1" entries. For example, 9 values with five -1 entries
        // give 6 pieces, which is not a strum. Three -1 entries give 4 pieces, which is a strum.
        int piece_count = play_string.split("-1").length;
        Log.d("iced","Play_Code: " + Arrays.toString(array) + " - "+String.valueOf(piece_count));
        Boolean strum = false;
        if ( piece_count < 5 ) {
            strum = true;
        }
        Log.d("iced","Strum is: " + strum);
        if ( strum ) {

            // Sequential plays from e1 (index 5) down to e (index 0) at full volume. It sleeps 10
            // ms before each string after the first one it plays, so the calling thread blocks up
            // to 50 ms.
            if (sequential) {
                if (array[5] == -2) {soundPool_e1.autoPause();} else if (array[5] != -1) { play_e1(string_e1_id[array[5]]); }
                if (array[4] == -2) {soundPool_a.autoPause();} else if (array[4] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    play_a(string_a_id[array[4]]);
                }
                if (array[3] == -2) {soundPool_d.autoPause();} else if (array[3] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    play_d(string_d_id[array[3]]);
                }
                if (array[2] == -2) {soundPool_g.autoPause();} else if (array[2] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    play_g(string_g_id[array[2]]);
                }
                if (array[1] == -2) {soundPool_b.autoPause();} else if (array[1] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    play_b(string_b_id[array[1]]);
                }
                if (array[0] == -2) {soundPool_e.autoPause();} else if (array[0] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    play_e(string_e_id[array[0]]);
                }
            } else {
                // This path runs from e up to e1, also with the 10 ms gaps. Strings d, a and e1
                // play at 0.2 volume, the rest at 1.
                if (array[0] == -2) {soundPool_e.autoPause();} else if (array[0] != -1) {soundPool_e.play(string_e_id[array[0]], 1, 1, 1, 0, 1); }
                if (array[1] == -2) {soundPool_b.autoPause();} else if (array[1] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    soundPool_b.play(string_b_id[array[1]], 1, 1, 1, 0, 1);
                }
                if (array[2] == -2) {soundPool_g.autoPause();} else if (array[2] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    soundPool_g.play(string_g_id[array[2]], 1, 1, 1, 0, 1);
                }
                if (array[3] == -2) {soundPool_d.autoPause();} else if (array[3] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    soundPool_d.play(string_d_id[array[3]], 0.2f, 0.2f, 1, 0, 1);
                }
                if (array[4] == -2) {soundPool_a.autoPause();} else if (array[4] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    soundPool_a.play(string_a_id[array[4]], 0.2f, 0.2f, 1, 0, 1);
                }
                if (array[5] == -2) {soundPool_e1.autoPause();} else if (array[5] != -1) {try {Thread.sleep(10);} catch (Exception e) {}
                    soundPool_e1.play(string_e1_id[array[5]], 0.2f, 0.2f, 1, 0, 1);
                }
            }
        } else {
            // With four or more -1 entries, the strings play from e1 down to e back to back, with
            // no sleeps and at full volume.
            if (array[5] == -2) {soundPool_e1.autoPause();} else if (array[5] != -1) { Log.d("iced","played"); play_e1(string_e1_id[array[5]]); }
            if (array[4] == -2) {soundPool_a.autoPause();} else if (array[4] != -1) { Log.d("iced","played"); play_a(string_a_id[array[4]]); }
            if (array[3] == -2) {soundPool_d.autoPause();} else if (array[3] != -1) { Log.d("iced","played");play_d(string_d_id[array[3]]); }
            if (array[2] == -2) {soundPool_g.autoPause();} else if (array[2] != -1) { Log.d("iced","played");play_g(string_g_id[array[2]]); }
            if (array[1] == -2) {soundPool_b.autoPause();} else if (array[1] != -1) { Log.d("iced","played");play_b(string_b_id[array[1]]); }
            if (array[0] == -2) {soundPool_e.autoPause();} else if (array[0] != -1) { Log.d("iced","played");play_e(string_e_id[array[0]]); }
        }

        // An effect code of -2 pauses the effects pool, and -1 or 0 plays nothing. Codes 1 to 4
        // play string_fx_id entries 0 to 3. A larger code throws ArrayIndexOutOfBoundsException.
        if (array[8] == -2) {soundPool_fx.autoPause();} else if (array[8] != -1 && array[8] != 0) {play_fx(string_fx_id[array[8]-1]);}

    }

    /**
     * SoundPool.Builder exists from API 21, so older devices fall back to the deprecated
     * constructor.
     */
    protected void createSoundPool() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else{
            createOldSoundPool();
        }
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        // The arguments are maxStreams 1, the music stream, and srcQuality 0.
        soundPool_e = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundPool_b = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundPool_g = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundPool_d = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundPool_a = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundPool_e1 = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        soundPool_fx = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        // One AudioAttributes instance is shared by all seven builders.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // With maxStreams 1, a new play on this pool stops the stream it is already playing. Each
        // string therefore sounds one note at a time, while different strings overlap.
        soundPool_e = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
        soundPool_b = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
        soundPool_g = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
        soundPool_d = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
        soundPool_a = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
        soundPool_e1 = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
        soundPool_fx = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
    }

    /**
     * The arguments are full volume left and right, priority 1, loop 0 (play once), and rate 1.
     * The stream id that play returns is discarded.
     */
    static void play_e(int id){
        float volume = 1;
        soundPool_e.play(id, volume, volume, 1, 0, 1);
    }
    static void play_b(int id){
        float volume = 1;
        soundPool_b.play(id, volume, volume, 1, 0, 1);
    }
    static void play_g(int id){
        float volume = 1;
        soundPool_g.play(id, volume, volume, 1, 0, 1);
    }
    static void play_d(int id){
        float volume = 1;
        soundPool_d.play(id, volume, volume, 1, 0, 1);
    }
    static void play_a(int id){
        float volume = 1;
        soundPool_a.play(id, volume, volume, 1, 0, 1);
    }
    static void play_e1(int id){
        float volume = 1;
        soundPool_e1.play(id, volume, volume, 1, 0, 1);
    }

    static void play_fx(int id){
        float volume = 1;
        soundPool_fx.play(id, volume, volume, 1, 0, 1);
    }


    /**
     * Releases and nulls every pool, under the class lock that LoadInstrument loads under, so no
     * load reaches a released pool. Any later play_code or play_* call throws
     * NullPointerException until a new instance recreates the pools.
     */
    public final  void cleanUpIfEnd() {
        synchronized (SoundManager_Guitar.class) {
            // A second call throws NullPointerException here, since the first call nulled
            // soundPool_e.
            soundPool_e.release();
            soundPool_e = null;
            soundPool_b.release();
            soundPool_b = null;
            soundPool_g.release();
            soundPool_g = null;
            soundPool_d.release();
            soundPool_d = null;
            soundPool_a.release();
            soundPool_a = null;
            soundPool_e1.release();
            soundPool_e1 = null;
            soundPool_fx.release();
            soundPool_fx = null;
        }
    }

    public void LoadInstrument_main_call(Context mContext) {
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks rather than
        // wait in the default serial queue.
        new LoadInstrument(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This is an inner, non-static class so doInBackground can write the enclosing instance's
     * loaded field.
     */
    private class LoadInstrument extends AsyncTask<String, String, String> {

        private final Context mContext;

        public LoadInstrument(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected String doInBackground(final String... params) {
            // The counter restarts from zero before any load is issued, so listener counts refer
            // to this load pass.
            loadstatus_counter = 0;
            loaded = false;
            // load returns the sample id immediately, while decoding continues. Completion is
            // reported only through onLoadComplete. Pools that cleanUpIfEnd has released take no
            // loads.
            synchronized (SoundManager_Guitar.class) {
                // This checks soundPool_e alone, because cleanUpIfEnd nulls all seven pools
                // together under this same lock.
                if (soundPool_e == null)
                    return "";
                // Loads are interleaved across the six string pools, one fret per pass. Each
                // returned id lands at that fret's index in its string's id array.
                for (int indexer = 0; indexer < 16 ; indexer++) {
                    string_e_id[indexer] = soundPool_e.load(mContext, string_e[indexer], 1);
                    string_b_id[indexer] = soundPool_b.load(mContext, string_b[indexer], 1);
                    string_g_id[indexer] = soundPool_g.load(mContext, string_g[indexer], 1);
                    string_d_id[indexer] = soundPool_d.load(mContext, string_d[indexer], 1);
                    string_a_id[indexer] = soundPool_a.load(mContext, string_a[indexer], 1);
                    string_e1_id[indexer] = soundPool_e1.load(mContext, string_e1[indexer], 1);
                }

                // The four effect samples load last, into string_fx_id in the same order as
                // string_fx.
                for (int indexer = 0; indexer < 4 ; indexer++) {
                    string_fx_id[indexer] = soundPool_fx.load(mContext, string_fx[indexer], 1);
                }
            }
            return "";
        }
    }
}
