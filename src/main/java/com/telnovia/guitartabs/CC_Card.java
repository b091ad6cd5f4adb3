/*
 * A RelativeLayout card that shows six fret values and an effect button, and lets the user edit
 * them through popups. Tapping a fret view opens a grid of frets 0 to 15 with delete and mute
 * actions. Tapping fx opens an effect editor whose choices are kept as a
 * "direction,progress,sound" string in the fx view's tag. Long-pressing a fret view opens an
 * options menu that calls Activity_Home.special_options and moves the selection range held in
 * Activity_Home's static fields. Callers fill a card with setData and setcrdid and read it back
 * through the get_ methods, which report a muted fret as "-2".
 */
package com.telnovia.guitartabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telnovia.guitartabs.db.DB1;
import com.telnovia.guitartabs.db.DB2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The text of the six fret TextViews is the only place a card keeps its notes, while fx keeps its
 * settings in its tag rather than its text.
 */
public class CC_Card extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener{
	
	
	View customDialogView;
	/**
	 * Holds the popup most recently opened by popup_123 or onLongClick; fret_generic, del_generic,
	 * mute_generic and the option listeners dismiss whatever this holds at the moment they are
	 * clicked.
	 */
	PopupWindow popUp;
	/**
	 * crdid starts at 0 and changes only through setcrdid; crdindex is recomputed on every long
	 * press and read later by the option listeners, so they act on the position the card had when
	 * its menu opened.
	 */
	private int crdid , crdindex;
	common_functions cf = new common_functions();
	
	private TextView e,b,g,d,a,e1,fx,header;
	RelativeLayout selected_card;
	/**
	 * Static, so it is shared by all cards and holds the name of the last fret view tapped on any
	 * of them, as written by popup_123.
	 */
	static String clickedon="";
	
	//Called when inflated from xml layout.
	public CC_Card(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init();
	}
	
	//Called when inflated from xml layout.
	public CC_Card(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init();
	}
	 
	//Called from code.
	public CC_Card(Context context) {
	        super(context);
	    	init();
	    	getChildAt(0).setClickable(false);	//cc_card_lo - root of the inflated layout is made non-clickable.
	}
	
	/**
	 * arr[0] to arr[5] fill e, b, g, d, a and e1 in that order; a value of -1 leaves that view as
	 * inflated, so {3,-1,-1,-1,-1,-1} shows only "3" on e with its e_vc background.
	 */
	public void setData(int[] arr){
		if(arr[0]!=-1){
			e.setBackgroundResource(R.drawable.e_vc);
			e.setText(String.valueOf(arr[0]));
		}if(arr[1]!=-1){
			b.setBackgroundResource(R.drawable.b_vc);
			b.setText(String.valueOf(arr[1]));
		}if(arr[2]!=-1){
			g.setBackgroundResource(R.drawable.g_vc);
			g.setText(String.valueOf(arr[2]));
		}if(arr[3]!=-1){
			d.setBackgroundResource(R.drawable.d_vc);
			d.setText(String.valueOf(arr[3]));
		}if(arr[4]!=-1){
			a.setBackgroundResource(R.drawable.a_vc);
			a.setText(String.valueOf(arr[4]));
		}if(arr[5]!=-1){
			e1.setBackgroundResource(R.drawable.e1_vc);
			e1.setText(String.valueOf(arr[5]));
		}
		
		// Entries 6 to 8, when present, become the fx tag in the same "direction,progress,sound"
		// form that popup_fx reads and writes; shorter arrays get the neutral "0,0,0" tag so
		// get_fx and popup_fx always find three parts.
		if(arr.length>6){
			String fx_tag = String.valueOf(arr[6])+","+String.valueOf(arr[7])+","+String.valueOf(arr[8]);
			fx.setTag(fx_tag);
			// Only a tag other than "0,0,0" gets the pallet_btn_set background, which marks a card
			// whose effect has been changed from the default.
			if(!fx_tag.equals("0,0,0"))
				fx.setBackgroundResource(R.drawable.pallet_btn_set);
		}else{
			fx.setTag("0,0,0");
		}
		
	}
	
	/**
	 * Inflates cc_card_lo into this card itself, so the findViewById calls below search its
	 * children; fx gets a click listener but no long-click one, so only the six fret views open
	 * the options menu.
	 */
	private void init(){
		inflate(getContext(), R.layout.cc_card_lo, this);
		 e = (TextView) findViewById(R.id.e);
		 b = (TextView) findViewById(R.id.b);
		 g = (TextView) findViewById(R.id.g);
		 d = (TextView) findViewById(R.id.d);
		 a = (TextView) findViewById(R.id.a);
		 e1 = (TextView) findViewById(R.id.e1);
		 selected_card = (RelativeLayout) findViewById(R.id.selected_card);
		 fx = (TextView) findViewById(R.id.fx);
		
		 e.setOnClickListener(this);
		 b.setOnClickListener(this);
		 g.setOnClickListener(this);
		 d.setOnClickListener(this);
		 a.setOnClickListener(this);
		 e1.setOnClickListener(this);
		 fx.setOnClickListener(this);
		 
		 e.setOnLongClickListener(this);
		 b.setOnLongClickListener(this);
		 g.setOnLongClickListener(this);
		 d.setOnLongClickListener(this);
		 a.setOnLongClickListener(this);
		 e1.setOnLongClickListener(this);
		 crdid=0;
		 // clear_playfrom_mark and clear_play_line read every card's background as a ColorDrawable.
		 setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Muted frets are shown as "m" but reported as "-2", so every getter returns either a number
	 * as text or an empty string for a cleared fret.
	 */
	public String fret_normalize(String s){
		return s.equals("m")?"-2":s;
	}
	
	public String get_e(){
		return fret_normalize(e.getText().toString());
	}
	
	public String get_b(){
		return fret_normalize(b.getText().toString());
	}
	
	public String get_g(){
		return fret_normalize(g.getText().toString());
	}
	
	public String get_d(){
		return fret_normalize(d.getText().toString());
	}
	
	public String get_a(){
		return fret_normalize(a.getText().toString());
	}
	
	public String get_e1(){
		return fret_normalize(e1.getText().toString());
	}
	
	/**
	 * Returns the three-part tag set by setData or by popup_fx's dismiss listener, e.g. "1,40,2".
	 */
	public String get_fx(){
		return fx.getTag().toString();
	}
	
	public void setcrdid(int id){
		crdid = id;
	}
	
	public int getcrdid(){
		return crdid;
	}
	
	public void setTitleText(String s){
	}
	
	@Override
	public void onClick(View v) {
		// Each fret view passes its own field name to popup_123, which uses that name both as the
		// tag on the grid buttons and to find the view the popup drops down from.
		switch(v.getId()){
		case R.id.e : popup_123("e"); break;
		case R.id.b : popup_123("b"); break;
		case R.id.g : popup_123("g"); break;
		case R.id.d : popup_123("d"); break;
		case R.id.a : popup_123("a"); break;
		case R.id.e1 : popup_123("e1"); break;
		case R.id.fx : popup_fx(); break;
		}
	}
	
	/**
	 * The editor reads the current fx tag into the controls, updates the timing label live, and
	 * only writes the tag back when the popup is dismissed.
	 */
	public void popup_fx(){
		View customDialogView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_fx_popup, null, false);
		String[] fx_sounds = new String[]{"none","tap","slide","muteddownstrum","rtm_mutedstrum"};
		// One beat length in milliseconds from the tempo shown by btn_bapm, using integer
		// division: 120 gives 60000 / 120 = 500 ms.
		int bell_ms = 1000*60 / Integer.parseInt(Activity_Home.btn_bapm.getNumber()) ;
		// Index 0 is direction, 1 is the seek bar progress and 2 is the position in fx_sounds.
		String[] current_sett = fx.getTag().toString().split(",");
		
		Log.d("deppy", "Settings are: "+Arrays.toString(current_sett));
		
		//Getting the screen dimensions to adjust the popup dimensions
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    float screen_width = displayMetrics.widthPixels ;
	    float screen_height = displayMetrics.heightPixels ;
	    
		
	    final Switch direction = (Switch)customDialogView.findViewById(R.id.direction);
		final TextView selected_fx = (TextView)customDialogView.findViewById(R.id.selected_fx);
		final SeekBar timedialation = (SeekBar)customDialogView.findViewById(R.id.timedialation);
		final TextView tdlval =(TextView)customDialogView.findViewById(R.id.tdlval);
		final TextView msval =(TextView)customDialogView.findViewById(R.id.msval);
		ArrayList<User> lstSource = new ArrayList<User>();
		ListView listView = (ListView) customDialogView.findViewById(R.id.fxsounds);
		
		// Local popup that hides the popUp field, so popup_fx never changes what the fret and
		// option listeners dismiss; it is sized to 40% of the screen width and 60% of its height.
		final PopupWindow popUp = new PopupWindow(customDialogView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false); 
		popUp.setHeight((int) (screen_height*0.6));
		popUp.setWidth((int) (screen_width*0.4));
		popUp.setTouchable(true); 
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		popUp.setOutsideTouchable(true);
		popUp.showAtLocation(popUp.getContentView(),Gravity.CENTER,0,0);
		Activity_Home.popup_forceonscreen(popUp, false);		
		
		// Only "0" means unchecked; any other stored value turns the switch on.
		if(current_sett[0].equals("0"))
		    direction.setChecked(false);
		else
			direction.setChecked(true);
		
		timedialation.setProgress(Integer.parseInt(current_sett[1]));
		tdlval.setText(current_sett[1]);
		// The product is taken before the division to keep integer precision: with a 500 ms beat
		// and progress 30, 30 * 500 / 100 = 150, and 500 - 150 = 350 ms before sound.
		int exact_ms = Integer.parseInt(current_sett[1]);
		exact_ms *= bell_ms;
		exact_ms /= 100;
		exact_ms = bell_ms - exact_ms;
		msval.setText(String.valueOf(exact_ms)+" ms before sound");
		
		// Both "0" and "-1" show "none"; "-1" is what indexOf yields on dismiss when the label
		// matches no entry in fx_sounds.
		if(current_sett[2].equals("0") || current_sett[2].equals("-1"))
			selected_fx.setText("none");
		else
			selected_fx.setText(fx_sounds[Integer.valueOf(current_sett[2])]);
		
		
		// Repeats the startup calculation for each new progress value so the two labels follow the
		// bar while it is dragged.
		timedialation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				
				tdlval.setText(String.valueOf(progress));
				int exact_ms = progress;
				exact_ms *= bell_ms;
				exact_ms /= 100;
				exact_ms = bell_ms - exact_ms;
				msval.setText(String.valueOf(exact_ms)+" ms before sound");
			}
		});
		
		// Touching outside also dismisses the popup, so every way of closing it saves the current
		// switch, bar and label into the fx tag.
		popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Log.d("deppy","mhol theek he 20");
				String dir, tdl, onsound, settings;
				dir = direction.isChecked()?"1":"0";
				tdl = String.valueOf(timedialation.getProgress());
				// The sound is stored as its index in fx_sounds, e.g. "slide" becomes "2"; "none"
				// is written directly as "0", which is also its index.
				onsound = selected_fx.getText().toString().equals("none")?"0":String.valueOf(Arrays.asList(fx_sounds).indexOf(selected_fx.getText().toString().trim()));
				Log.d("deppy","mhol theek he 21");
				fx.setTag(dir+","+tdl+","+onsound);
				// Same rule as setData: the marked background appears only when the settings
				// differ from "0,0,0".
				if((dir+","+tdl+","+onsound).equals("0,0,0"))
					fx.setBackgroundResource(R.drawable.pallet_button_bg);
				else
					fx.setBackgroundResource(R.drawable.pallet_btn_set);
			}
		});
		
		//Storing sounds in an arraylist for the adapter
		 for(int i=0;i<fx_sounds.length;i++){
			 // Each sound name is passed twice with "global" to build one list row for
			 // UserCustomAdapter.
			 lstSource.add(new User(
					 
	            fx_sounds[i],fx_sounds[i],"global"));
			 Log.d("deppy","mhol theek he 22");
		 }
		 
		 UserCustomAdapter adapter = new UserCustomAdapter(customDialogView.getContext(),
                 com.telnovia.guitartabs.R.layout.listview_row_global, lstSource);
		 Log.d("deppy","mhol theek he 23");
		 listView.setItemsCanFocus(false);
	     listView.setAdapter(adapter);
	     Log.d("deppy","mhol theek he 24");
	     // A row tap only changes the selected_fx label; the choice reaches the fx tag through the
	     // dismiss listener.
	     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position,
                     long id) {
			    selected_fx.setText(lstSource.get(position).getName());
    			Log.d("deppy","mhol theek he 25");
             }
     });
	}
		
	
	
	/**
	 * Builds a grid of buttons for frets 0 to 15, four per row, each tagged with the tapped view's
	 * name so one shared listener knows which fret view to update.
	 */
	public void popup_123(String on){
		clickedon=on;
		View customDialogView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_123_popup, null, false);
		LinearLayout tl = (LinearLayout)customDialogView.findViewById(R.id.tl_notes);
		TextView del = (TextView)customDialogView.findViewById(R.id.del);
		del.setOnClickListener(del_generic);
		TextView mute = (TextView)customDialogView.findViewById(R.id.mute);
		mute.setOnClickListener(mute_generic);
		popUp = new PopupWindow(customDialogView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false); 
		
		//Getting the screen dimensions to adjust the popup dimensions
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    float screen_height = displayMetrics.heightPixels;

		// Both dimensions come from the screen height, making a 0.3 by 0.375 panel whatever the
		// screen width is.
		popUp.setHeight((int) (screen_height*0.375));
		popUp.setWidth((int) (screen_height*0.3));
		popUp.setTouchable(true);
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		popUp.setOutsideTouchable(true);

		//Creating the layout that will hold all buttons.
		int x=0;
		LinearLayout current_row = new LinearLayout(getContext());
		current_row.setOrientation(LinearLayout.HORIZONTAL);
		current_row.setWeightSum(4);
		current_row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1));

		//Creating the button for each item in the array.
		for(int i=0;i<16;i++){
			// A new weighted row starts whenever i is a multiple of 4; for example i = 5 gives x =
			// 1 and lands as the second button in the second row.
			x = i%4;
			if(x==0){
				current_row = new LinearLayout(getContext());
				current_row.setOrientation(LinearLayout.HORIZONTAL);
				current_row.setWeightSum(4);
				current_row.setLayoutParams(new LinearLayout.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1));
				tl.addView(current_row);
			}
			TextView tv = new TextView(getContext());
			// The tag carries the fret view name ("e", "b", ..., "e1") that fret_generic switches
			// on.
			tv.setTag(on);
			tv.setText(String.valueOf(i));
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.pallet_button_bg);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
			parms.setMargins(2, 2, 2, 2); 
			tv.setLayoutParams(parms);
			tv.setGravity(Gravity.CENTER);
			current_row.addView(tv);
			
			tv.setOnClickListener(fret_generic);		
		}
		// Delete and mute use the same tag scheme as the grid buttons so their listeners can pick
		// the target view.
		del.setTag(on);
		mute.setTag(on);
		// Turns the field name into its resource id so the popup drops down under the fret view
		// that was tapped.
		int id_resource = getResources().getIdentifier(on, "id", getContext().getPackageName());
		popUp.showAsDropDown(this.findViewById(id_resource));
		
		Activity_Home.popup_forceonscreen(popUp, false);
	}
	
	/**
	 * Writes the tapped number onto the target view with its _vc background, then closes the grid
	 * through the shared popUp field.
	 */
	View.OnClickListener fret_generic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			TextView tv = (TextView)v;
			String fret = tv.getText().toString();
			String onwhat = tv.getTag().toString();
			
			switch(onwhat){
				case "e" : e.setBackgroundResource(R.drawable.e_vc);
					 		e.setText(fret);
					 		break;
				case "b" : b.setBackgroundResource(R.drawable.b_vc);
							b.setText(fret);
							break;
				case "g" : g.setBackgroundResource(R.drawable.g_vc);
							g.setText(fret);
							break;
				case "d" : d.setBackgroundResource(R.drawable.d_vc);
							d.setText(fret);
							break;
				case "a" : a.setBackgroundResource(R.drawable.a_vc);
							a.setText(fret);
							break;
				case "e1" : e1.setBackgroundResource(R.drawable.e1_vc);
							e1.setText(fret);
							break;
			}
			popUp.dismiss();
		}
			
	};
	
	/**
	 * Clears the target view's text and restores its plain background, the same state that get_
	 * methods report as an empty string.
	 */
	View.OnClickListener del_generic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String onwhat = v.getTag().toString();
					switch(onwhat)
					{
						case "e" : e.setBackgroundResource(R.drawable.e);
				 		e.setText("");
				 		break;
		  
						case "b" : b.setBackgroundResource(R.drawable.b);
						b.setText("");
						break;
						
						case "g" : g.setBackgroundResource(R.drawable.g);
						g.setText("");
						break;
						
						case "d" : d.setBackgroundResource(R.drawable.d);
						d.setText("");
						break;
						
						case "a" : a.setBackgroundResource(R.drawable.a);
						a.setText("");
						break;
						 
						case "e1" : e1.setBackgroundResource(R.drawable.e1);
						e1.setText("");
						break;
					}
			popUp.dismiss();
		}
	};
	
	/**
	 * Sets "m" with the _vc background; fret_normalize later turns this "m" into "-2".
	 */
	View.OnClickListener mute_generic = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String onwhat = v.getTag().toString();
			
			switch(onwhat){
				case "e" : e.setBackgroundResource(R.drawable.e_vc);
					 		e.setText("m");
					 		break;
				case "b" : b.setBackgroundResource(R.drawable.b_vc);
							b.setText("m");
							break;
				case "g" : g.setBackgroundResource(R.drawable.g_vc);
							g.setText("m");
							break;
				case "d" : d.setBackgroundResource(R.drawable.d_vc);
							d.setText("m");
							break;
				case "a" : a.setBackgroundResource(R.drawable.a_vc);
							a.setText("m");
							break;
				case "e1" : e1.setBackgroundResource(R.drawable.e1_vc);
							e1.setText("m");
							break;
			}
			popUp.dismiss();
		}
	};
	
	
	//Method called when a card is long clicked
	@Override
	public boolean onLongClick(View v){
		// The index is looked up fresh on each long press because cards can be added or removed
		// before it, so crdid alone does not give the position.
		crdindex = cf.find_index_in_parent((LinearLayout)getParent(), crdid);
		
		View customDialogView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_options_popup, null, false);
		
		TextView tv_one = (TextView)customDialogView.findViewById(R.id.one);
		tv_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			//SELECT FUNCTIONALITY******************
				if(crdindex>=Activity_Home.selectstart && crdindex<=Activity_Home.selectend){
					// Removes from selectend down to selectstart so lower indices stay valid while
					// higher ones go, e.g. with a range of 2 to 4 it removes 4, 3 and then 2, and
					// then clears the selection.
					int endpoint = Activity_Home.selectend;
					while(endpoint>=Activity_Home.selectstart){
						Log.d("iced", "viewe delete : "+endpoint);
						Activity_Home.daddy.removeViewAt(endpoint);
						endpoint--;
					}
					Activity_Home.selectstart=-1;
					Activity_Home.selectend=-1;
				}
			//**************************************
				else	
					Activity_Home.special_options("delete", crdindex);
				popUp.dismiss();
			}
		});
		
		TextView tv_two = (TextView)customDialogView.findViewById(R.id.two);
		// A card added to the right of a selected card other than the last one falls inside the
		// range, so selectend grows by one before special_options inserts it; e.g. range 2 to 5
		// with card 3 becomes 2 to 6.
		tv_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//SELECT FUNCTIONALITY******************
				if(crdindex>=Activity_Home.selectstart && crdindex<Activity_Home.selectend){
					//ADJUST SELECT END POINT
					Activity_Home.selectend++;
				}
				//**************************************
				Activity_Home.special_options("addright", crdindex);
				popUp.dismiss();
			}
		});
		
		TextView tv_three = (TextView)customDialogView.findViewById(R.id.three);
		tv_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//SELECT FUNCTIONALITY******************
				//ADJUST SELECT POINTS
				if(crdindex==Activity_Home.selectstart && crdindex<=Activity_Home.selectend){
					Activity_Home.selectstart++;
					Activity_Home.selectend++;
				}
				else if(crdindex>Activity_Home.selectstart && crdindex<=Activity_Home.selectend){
					Activity_Home.selectend++;
				}
				//**************************************
				Activity_Home.special_options("addleft", crdindex);
				popUp.dismiss();
			}
		});	
				
		final TextView addchord = (TextView)customDialogView.findViewById(R.id.four);
		// The label decides the action: "Paste" while copied_sequence holds anything, "Copy" when
		// this card lies inside the selection, otherwise the layout's own text, which opens the
		// chord search.
		if(Activity_Home.copied_sequence.size()>0)
			addchord.setText("Paste");
		//SELECT FUNCTIONALITY******************
		else if(crdindex>=Activity_Home.selectstart && crdindex<=Activity_Home.selectend)
			addchord.setText("Copy");
		//**************************************
		addchord.setOnClickListener(new View.OnClickListener() {
			// Copies, pastes or opens the search a chord popup
			@Override
			public void onClick(View v){
				// The menu is dismissed first so the chord search popup is not shown on top of it.
				popUp.dismiss();
				if(addchord.getText().toString().equals("Copy"))
					Activity_Home.special_options("copy", crdindex);
				else if(addchord.getText().toString().equals("Paste"))
					Activity_Home.special_options("paste", crdindex);
				else{
					popup_search_a_chord(getContext());
				}
			}  
		});
				
		TextView tv_five = (TextView)customDialogView.findViewById(R.id.five);
		// A nonzero playfrom switches this item from placing a play mark to clearing marks, and
		// the click handler checks playfrom again when it runs.
		if(Activity_Home.playfrom!=0) 
			tv_five.setText("Clear Marks");
		tv_five.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Activity_Home.playfrom==0)
					Activity_Home.special_options("playmark", crdindex);
				else
					Activity_Home.special_options("clearmarks", crdindex);
				popUp.dismiss();
			}
		});
		
		//SELECT FUNCTIONALITY******************
		TextView tv_six = (TextView)customDialogView.findViewById(R.id.six);
		// The label follows the selection state: both ends set offers "Deselect", only a start
		// offers "Select End", and neither keeps the layout text.
		if(Activity_Home.selectend!=-1) 
			tv_six.setText("Deselect");
		else if(Activity_Home.selectstart!=-1)
			tv_six.setText("Select End");
		tv_six.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no start the item sets it; with both ends it deselects every index from
				// start to end, resets both to -1 and clears copied_sequence; with only a start it
				// sets the end.
				if(Activity_Home.selectstart==-1)
					Activity_Home.special_options("selectstart", crdindex);
				else if(Activity_Home.selectend!=-1){
					int misc_selectstart = Activity_Home.selectstart;
					while(misc_selectstart<=Activity_Home.selectend){
						Activity_Home.special_options("deselect", misc_selectstart);
						misc_selectstart++;
					}
					Activity_Home.selectstart=-1;
					Activity_Home.selectend=-1;
					Activity_Home.copied_sequence.clear();
				}
				else//(selectstart!=-1 && selectend==-1)
					Activity_Home.special_options("selectend", crdindex);
				popUp.dismiss();
			}
		});
		//**************************************
		popUp = new PopupWindow(customDialogView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false); 
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    float screen_height = displayMetrics.heightPixels;
		popUp.setHeight((int) (screen_height*0.4));
		popUp.setWidth((int) (screen_height*0.4));
		popUp.setTouchable(true);
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		popUp.setOutsideTouchable(true);
		
		// The menu always drops down under the e view, whichever fret view was long pressed.
		popUp.showAsDropDown(this.findViewById(R.id.e));
		
		Activity_Home.popup_forceonscreen(popUp, false);
		// Returning true consumes the long press, so the fret view's normal click does not also
		// open the fret grid.
		return true;
	}
	
	// POP UP USED TO SEARCH A CHORD USING TYPED CHORD NAME
	public void popup_search_a_chord(Context c){
		
	// Searches a name from the query_suggestions array and, on selection, copies that chord's
	// shape onto the six fret views of this card.
	View customDialogView= LayoutInflater.from(c).inflate(R.layout.dialog_search_a_chord, null, false);
    
    //Getting the screen dimensions to adjust the popup dimensions
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float screen_width = displayMetrics.widthPixels ;
    float screen_height = displayMetrics.heightPixels ;
    
    final AutoCompleteTextView chord_search = (AutoCompleteTextView) customDialogView.findViewById(R.id.search_chord);
    final ImageButton clear_search = (ImageButton) customDialogView.findViewById(R.id.clean_icon);
    
    final PopupWindow popUp = new PopupWindow(customDialogView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
 
    popUp.setWidth((int) (screen_width*0.5));
    popUp.setTouchable(true);
    popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Focusable so the text box can take keyboard input, unlike the other popups, which are built
    // non-focusable.
    popUp.setFocusable(true);
    popUp.setOutsideTouchable(true);
    // c must be an Activity whose layout contains songtitle, since the popup is anchored to the
    // top of the window through that view.
    popUp.showAtLocation((View)((Activity)c).findViewById(R.id.songtitle),Gravity.TOP,0,0);
    
    Activity_Home.popup_forceonscreen(popUp, false);
    
    // Get the string array
    String[] chord_names = getResources().getStringArray(R.array.query_suggestions);
    // Create the adapter and set it to the AutoCompleteTextView
    ArrayAdapter<String> adapter = 
            new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, chord_names);
    chord_search.setAdapter(adapter);
    
    //Retrieving chord shape and displaying it on the card
    chord_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int p, long id) {
            
					// The selected suggestion text is used as the lookup key into the chord
					// tables.
					String typedChordName = (String) parent.getItemAtPosition(p);
                	if(typedChordName == null)
                		return;	//Return if nothing was typed/selected
		            String[] returned_chord={"Hello","World"};
		            // The table is chosen by the name's first letter, A to E from DB1 and F to G
		            // from DB2.
		            if(typedChordName.startsWith("A"))
		            	returned_chord = DB1.chord_A.get(typedChordName);
		            else if(typedChordName.startsWith("B"))
		            	returned_chord = DB1.chord_B.get(typedChordName);
		            else if(typedChordName.startsWith("C"))
		            	returned_chord = DB1.chord_C.get(typedChordName);
		            else if(typedChordName.startsWith("D"))
		            	returned_chord = DB1.chord_D.get(typedChordName);
		            else if(typedChordName.startsWith("E"))
		            	returned_chord = DB1.chord_E.get(typedChordName);
		            else if(typedChordName.startsWith("F"))
		            	returned_chord = DB2.chord_F.get(typedChordName);
		            else if(typedChordName.startsWith("G"))
		            	returned_chord = DB2.chord_G.get(typedChordName);
		            
		            
		            // returned_chord[2] is read as six two-character fields in the order e, b, g,
		            // d, a, e1; "xx" clears that view, and any other field is shown through nor,
		            // e.g. "03" appears as "3".
		            if(!returned_chord[2].substring(0, 2).equals("xx")){
    					e.setBackgroundResource(R.drawable.e_vc);
    					e.setText(nor(returned_chord[2].substring(0, 2)));
    				}else{
    					e.setBackgroundResource(R.drawable.e);
    					e.setText("");
    				}if(!returned_chord[2].substring(2, 4).equals("xx")){
    					b.setBackgroundResource(R.drawable.b_vc);
    					b.setText(nor(returned_chord[2].substring(2, 4)));
    				}else{
    					b.setBackgroundResource(R.drawable.b);
    					b.setText("");
    				}if(!returned_chord[2].substring(4, 6).equals("xx")){
    					g.setBackgroundResource(R.drawable.g_vc);
    					g.setText(nor(returned_chord[2].substring(4, 6)));
    				}else{
    					g.setBackgroundResource(R.drawable.g);
    					g.setText("");
    				}if(!returned_chord[2].substring(6, 8).equals("xx")){
    					d.setBackgroundResource(R.drawable.d_vc);
    					d.setText(nor(returned_chord[2].substring(6, 8)));
    				}else{
    					d.setBackgroundResource(R.drawable.d);
    					d.setText("");
    				}if(!returned_chord[2].substring(8, 10).equals("xx")){
    					a.setBackgroundResource(R.drawable.a_vc);
    					a.setText(nor(returned_chord[2].substring(8, 10)));
    				}else{
    					a.setBackgroundResource(R.drawable.a);
    					a.setText("");
    				}if(!returned_chord[2].substring(10, 12).equals("xx")){
    					e1.setBackgroundResource(R.drawable.e1_vc);
    					e1.setText(nor(returned_chord[2].substring(10, 12)));
    				}else{
    					e1.setBackgroundResource(R.drawable.e1);
    					e1.setText("");
    				}
		            
		            popUp.dismiss();
        }
    });
    
  //Listener to clear search text box
    clear_search.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			chord_search.setText("");
		}  
    });
    
  //TextWatcher to handle visibility and functionality of search clear button when the search textbox's text changes
    chord_search.addTextChangedListener(new TextWatcher() {
		
    			//Unimplemented method, do nothing
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {}
				
		//Method called when the text in the search textbox changed
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.length()>0){
						// The clear button is shown only while the box holds text, and hidden
						// again once the text becomes empty.
						clear_search.setVisibility(View.VISIBLE);
					}else{
						clear_search.setVisibility(View.GONE);
					}					
				}
	});
  
	}
	
	/**
	 * Drops a single leading zero from a two-character field: "05" gives "5", "00" gives "0", and
	 * "12" stays "12".
	 */
	public String nor(String twodigitstring){
		return twodigitstring.startsWith("0")? String.valueOf(twodigitstring.charAt(1)): twodigitstring;
	}
	
}
