/*
 * Collects helpers used by other screens. They convert HTML to styled text, share a saved tab file
 * with the server, and save or read tab files as JSON under the app's composertabs folder with a
 * ".gts" extension. They also manage the CC_Card views inside a LinearLayout by adding cards,
 * finding a card's index by its id, clearing highlight colours, and reading the cards back into
 * int arrays or screen x positions. save_file writes name.gts, and read_file and share_file take
 * the same name without the extension. The class keeps no state of its own, so a new instance can
 * be made for each call.
 */
package com.telnovia.guitartabs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

//Containing methods that can be used from various classes.
public class common_functions {
    /**
     * A null input gives an empty SpannableString instead of throwing. On API N and later the
     * legacy mode flag is passed, and older versions use the one-argument call.
     */
    public static Spanned dep_fromHtml(String html){
        if(html == null){
            // return an empty spannable if the html is null
            return new SpannableString("");
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(html);
        }
    }
    // Runs on_shared on the main thread once the server has taken the file, else on_failed.
    public void share_file(final String filename, final Context context, final Runnable on_shared, final Runnable on_failed){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as the failure callback and is switched only when the server answers 200,
                // so any exception or other status leads to on_failed.
                Runnable result = on_failed;
                HttpURLConnection urlConnection = null;
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    // The app's version name from its package info is sent in the query string
                    // next to the file name, and both are URL-encoded.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String version = pInfo.versionName;
                    URL url = new URL("http://"+App_World.server_domain+"/guitartabs/api.php?version="+URLEncoder.encode(String.valueOf(version), "UTF-8")+"&action=share&filename="+URLEncoder.encode(filename, "UTF-8"));
                    // The request body is the file's text. read_file returns an empty string for a
                    // missing or unreadable file, and also for an empty one, so all three cases
                    // are treated as failures.
                    String urlparam = read_file(filename,context);
                    if (urlparam.isEmpty())
                        throw new IOException("Cannot read " + filename);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);

                    // The fixed length and the bytes written below both come from getBytes(), so
                    // the declared length matches what is sent.
                    urlConnection.setFixedLengthStreamingMode(urlparam.getBytes().length);

                    //make some HTTP header nicety
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");


                    //open
                    urlConnection.connect();

                    //setup send
                    outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
                    outputStream.write(urlparam.getBytes());
                    outputStream.flush();

                    // HttpURLConnection throws here on an error status such as 404, which moves
                    // control to the catch block with result still on_failed.
                    inputStream = urlConnection.getInputStream();
                    // Only exactly 200 counts as shared, so for example a 201 reply still runs
                    // on_failed.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                        result = on_shared;

                } catch (Exception e) {
                    Log.d("Exception: " ,e.toString());
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Posted after the streams are closed and the connection is ended, on the main
                // looper, so the callback can update the UI.
                new Handler(Looper.getMainLooper()).post(result);
            }
        }).start();
    }
    /**
     * The new card's id is the child count before it is added. For example, the third card gets id
     * 2. find_index_in_parent later maps such an id back to a position.
     */
    public void cc_addcard(LinearLayout view_to_attach, int[] data, Context context){

        LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        CC_Card card = new CC_Card(context);
        int card_view_no = view_to_attach.getChildCount();
        card.setcrdid(card_view_no);
        card.setData(data);
        view_to_attach.addView(card, liparams);
    }
    /**
     * The path is relative to the app's files directory. It returns true when the folder already
     * exists or is created, and false only when mkdirs fails.
     */
    public static boolean createDirIfNotExists(String path, Context con) {
        boolean ret = true;
        File file = new File(con.getFilesDir(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("createdir", "Problem creating store folder");
                ret = false;
            }
        }
        return ret;
    }
    /**
     * Reads composertabs/filename.gts from the app's files directory. Lines are joined with no
     * separators between them.
     */
    public String read_file(String filename , Context contx){
        String ret = "";

        try
        {
            StringBuffer fileContent = new StringBuffer();
            File file = new File(App_World.getGlobalAppContext().getFilesDir().toString() + "/composertabs/"+filename+".gts" );
            FileInputStream stream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null)
            {
                fileContent.append(line);
                line = bufferedReader.readLine();
            }
            inputStreamReader.close();
            // ret is set only after the whole file has been read, so any failure along the way
            // returns an empty string and never partial text.
            ret = fileContent.toString();
        }
        catch (Exception e)
        { //if error happens
        }
        return ret;
    }
    /**
     * Writes the tabs as TabsList JSON, with a fixed author and version and the name used as both
     * title and filename. Writing replaces any earlier content. The composertabs folder must
     * already exist, for example through createDirIfNotExists, or createNewFile throws and the
     * toast is shown.
     */
    public void save_file(ArrayList<int[]> tabsData, String tabsname, int bapm, Activity act){
        Gson gson = new Gson();
        String json = gson.toJson(new TabsList(  "Sample Author",1,  tabsname,tabsname,tabsData,bapm));
        File origin_file = new File(App_World.getGlobalAppContext().getFilesDir().toString() + "/composertabs/"+tabsname+".gts" );
        try
        {
            if(!origin_file.exists()){
                origin_file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(origin_file);
            out.write(json.getBytes());
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            Toast.makeText(act, "Tabs not saved!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * A linear scan by card id that returns the first match or -1. Every child must be a CC_Card,
     * or the cast throws.
     */
    public int find_index_in_parent(LinearLayout resultant_view, int find_view_id){
        int final_index = -1;
        for(int i=0 ; i<resultant_view.getChildCount(); i++){
            if(((CC_Card)resultant_view.getChildAt(i)).getcrdid()  == find_view_id){
                final_index = i;
                break;
            }
        }
        return final_index;
    }
    /**
     * Makes every child's background transparent except the one at index e_avoid. Passing -1
     * clears them all.
     */
    public static void clear_all_blue(LinearLayout targetview, int e_avoid){
        for(int i=0; i<targetview.getChildCount(); i++){
            if(i != e_avoid)
                targetview.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
    }
    /**
     * Clears only children whose background colour is exactly the play-mark colour. Each child's
     * background must be a ColorDrawable, or the cast throws.
     */
    public static void clear_playfrom_mark(LinearLayout ln_tabsblock){
        for(int i=0; i<ln_tabsblock.getChildCount(); i++){
            Log.d("iced",String.valueOf(i));
            if((((ColorDrawable) ln_tabsblock.getChildAt(i).getBackground())).getColor()==Color.parseColor(DeppSettings.playmarkcolor)){
                ln_tabsblock.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }
    /**
     * Works the same way as clear_playfrom_mark, but for the play-line colour.
     */
    public static void clear_play_line(LinearLayout ln_tabsblock){
        for(int i=0; i<ln_tabsblock.getChildCount(); i++){
            if((((ColorDrawable) ln_tabsblock.getChildAt(i).getBackground())).getColor()==Color.parseColor(DeppSettings.playlinecolor)){
                ln_tabsblock.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }
    /**
     * Replaces the list's contents with each child's x position on screen, in child order. The
     * numbers are only meaningful once the views have been laid out.
     */
    public void ui_read_locations(LinearLayout ln_tabsblock, ArrayList<Integer> tabs_locations) {
        tabs_locations.clear();
        for(int i=0; i < ln_tabsblock.getChildCount(); i++){
            int[] coordinates = new int[2];
            ln_tabsblock.getChildAt(i).getLocationOnScreen(coordinates);
            tabs_locations.add(coordinates[0]);
        }
    }
    /**
     * Replaces the list with one nine-int array per card: the e, b, g, d, a and e1 values, with -1
     * for an empty string, then the three comma-separated fx numbers. For example, e "3", the
     * other strings empty and fx "2,0,1" give {3,-1,-1,-1,-1,-1,2,0,1}.
     */
    public void ui_read_sequence(LinearLayout ln_tabsblock, ArrayList<int[]> tabs_sequence) {
        tabs_sequence.clear();
        int c1,c2,c3,c4,c5,c6;
        for(int i=0; i < ln_tabsblock.getChildCount(); i++){
            CC_Card card = ((CC_Card)ln_tabsblock.getChildAt(i));
            // Any non-empty value must be a whole number, or Integer.parseInt throws a
            // NumberFormatException.
            if(!card.get_e().equals("")){
                Log.d("Kids",card.get_e());
                c1 = Integer.parseInt(card.get_e());
            }
            else{
                c1=-1;
            }
            if(!card.get_b().equals("")){
                Log.d("Kids",card.get_b());
                c2 = Integer.parseInt(card.get_b());
            }
            else{
                c2=-1;
            }
            if(!card.get_g().equals("")){
                Log.d("Kids",card.get_g());
                c3 = Integer.parseInt(card.get_g());
            }
            else{
                c3=-1;
            }
            if(!card.get_d().equals("")){
                Log.d("Kids",card.get_d());
                c4 = Integer.parseInt(card.get_d());
            }
            else{
                c4=-1;
            }
            if(!card.get_a().equals("")){
                Log.d("Kids",card.get_a());
                c5 = Integer.parseInt(card.get_a());
            }
            else{
                c5=-1;
            }
            if(!card.get_e1().equals("")){
                Log.d("Kids",card.get_e1());
                c6 = Integer.parseInt(card.get_e1());
            }
            else {
                c6 = -1;
            }
            // fx must hold at least three numeric parts. Fewer parts make the index access throw,
            // and any parts after the third are ignored.
            String[] split_fx = card.get_fx().split(",");
            tabs_sequence.add(new int[] {c1,c2,c3,c4,c5,c6,Integer.parseInt(split_fx[0]),Integer.parseInt(split_fx[1]),Integer.parseInt(split_fx[2])});
        }
    }
    /**
     * Works like ui_read_sequence but covers only cards from from_index to to_index with both ends
     * included, so 2 to 4 reads three cards. An index outside the children makes getChildAt return
     * null and the next call throw.
     */
    public void ui_read_sequence_a_b(LinearLayout ln_tabsblock, ArrayList<int[]> tabs_sequence, int from_index, int to_index) {
        tabs_sequence.clear();
        int c1,c2,c3,c4,c5,c6;
        for(int i=from_index; i <= to_index; i++){
            CC_Card card = ((CC_Card)ln_tabsblock.getChildAt(i));
            if(!card.get_e().equals("")){
                Log.d("Kids",card.get_e());
                c1 = Integer.parseInt(card.get_e());
            }
            else{
                c1=-1;
            }
            if(!card.get_b().equals("")){
                Log.d("Kids",card.get_b());
                c2 = Integer.parseInt(card.get_b());
            }
            else{
                c2=-1;
            }
            if(!card.get_g().equals("")){
                Log.d("Kids",card.get_g());
                c3 = Integer.parseInt(card.get_g());
            }
            else{
                c3=-1;
            }
            if(!card.get_d().equals("")){
                Log.d("Kids",card.get_d());
                c4 = Integer.parseInt(card.get_d());
            }
            else{
                c4=-1;
            }
            if(!card.get_a().equals("")){
                Log.d("Kids",card.get_a());
                c5 = Integer.parseInt(card.get_a());
            }
            else{
                c5=-1;
            }
            if(!card.get_e1().equals("")){
                Log.d("Kids",card.get_e1());
                c6 = Integer.parseInt(card.get_e1());
            }
            else {
                c6 = -1;
            }
            String[] split_fx = card.get_fx().split(",");
            tabs_sequence.add(new int[] {c1,c2,c3,c4,c5,c6,Integer.parseInt(split_fx[0]),Integer.parseInt(split_fx[1]),Integer.parseInt(split_fx[2])});
        }
    }
}
