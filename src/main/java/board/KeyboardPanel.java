/*
 * Builds an on-screen letter keyboard of three button rows from per-language layout strings. One
 * shared instance loads each layout from GameSession in its constructor, cuts it into three
 * uppercase row strings and keeps them per language. setViews must supply the context and rows
 * before changeLanguage or rebuildKeys, which clears the rows and adds one button per letter.
 */
package board;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import talnetia.alvolia_fan.R;
import app.keyboard2.GameSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KeyboardPanel {
	public static KeyboardPanel instance;
	private Context context ; 
	private LinearLayout row1;
	private LinearLayout row2;
	private LinearLayout row3;
	// Languages that share one keyboard layout
	private final String sharedLayoutLanguages = "_pl_de_sv_it_fr_en_";
	
	
	/**
	 * Creates the instance lazily on first call, so GameSession must already hold the layouts
	 * then; synchronized so concurrent callers here get the same instance.
	 */
	public static synchronized KeyboardPanel getInstance(){
		 if(instance == null)
			 instance = new KeyboardPanel();
		 return instance;
	}
		
	
	/**
	 * Rows are taken in order as top, middle and bottom; extra rows are ignored and fewer than
	 * three throw ArrayIndexOutOfBoundsException.
	 */
	public void setViews(Context context, LinearLayout ...rows){
		this.context = context;
		this.row1 = rows[0];
		this.row2 = rows[1];
		this.row3 = rows[2];		
	}
	
	
			/**
			 * Maps a language key to its row strings under key1, key2 and key3; the shared layout
			 * is stored under the whole sharedLayoutLanguages string.
			 */
			HashMap<String, HashMap<String, String>> keysByLanguage = 
			new HashMap<>();
String language = null;	

/**
 * Each layout must be at least as long as its last cut (33 for ru, 31 uk, 32 tr, 27 es, 26 en), or
 * substring throws; for ru, cuts 0-12, 12-24 and 24-33 give rows of 12, 12 and 9 letters.
 */
public KeyboardPanel(){
		String layoutRu = GameSession.getInstance().getLayout("ru");
		layoutRu = layoutRu.toUpperCase();
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("key1", layoutRu.substring(0,12));
		keys.put("key2", layoutRu.substring(12,24));
		keys.put("key3", layoutRu.substring(24,33));
		keysByLanguage.put("ru", keys);
		
		
		String layoutUk = GameSession.getInstance().getLayout("uk");
		layoutUk = layoutUk.toUpperCase();
		keys = new HashMap<String, String>();
		keys.put("key1", layoutUk.substring(0,11));
		keys.put("key2", layoutUk.substring(11,22));
		keys.put("key3", layoutUk.substring(22,31));
		keysByLanguage.put("uk", keys);
		
		
		String layoutTr = GameSession.getInstance().getLayout("tr");
		layoutTr = layoutTr.toUpperCase();
		keys = new HashMap<String, String>();
		keys.put("key1", layoutTr.substring(0,12));
		keys.put("key2", layoutTr.substring(12,23));
		keys.put("key3", layoutTr.substring(23,32));
		keysByLanguage.put("tr", keys);
		
		
		String layoutEs = GameSession.getInstance().getLayout("es");
		layoutEs = layoutEs.toUpperCase();
		keys = new HashMap<String, String>();
		keys.put("key1", layoutEs.substring(0,10));
		keys.put("key2", layoutEs.substring(10,20));
		keys.put("key3", layoutEs.substring(20,27));
		keysByLanguage.put("es", keys);
		
		
		String layoutEn = GameSession.getInstance().getLayout("en");
		layoutEn = layoutEn.toUpperCase();
		keys = new HashMap<String, String>();
		keys.put("key1", layoutEn.substring(0,10));
		keys.put("key2", layoutEn.substring(10,19));
		keys.put("key3", layoutEn.substring(19,26));
		// Only the en layout is loaded for the shared group; pl, de, sv, it and fr reuse it
		// through rebuildKeys.
		keysByLanguage.put(sharedLayoutLanguages, keys);
		
	}
	
	public void rebuildKeys(){
		row1.removeAllViews();
		row2.removeAllViews();
		row3.removeAllViews();
		String language = this.getLanguage();
		// A code found inside the shared string, such as de, is redirected to the shared entry;
		// any other code must be ru, uk, tr or es, the only other keys in the map.
		if(sharedLayoutLanguages.contains(language))
		language = sharedLayoutLanguages;
		
		
		HashMap<String, String> row = keysByLanguage.get(language);
			
		// HashMap order is not fixed, so each entry is routed to its row by key name rather than
		// by position.
		Iterator<Map.Entry<String, String>> row_iterate = row.entrySet().iterator();
		while(row_iterate.hasNext()){
			LinearLayout rowPan = null;
			Map.Entry<String, String> row_pair = row_iterate.next();
			if(row_pair.getKey().equals("key1"))		
			rowPan = this.row1;
						
			if(row_pair.getKey().equals("key2"))
			rowPan = this.row2;		
			
			if(row_pair.getKey().equals("key3"))
			rowPan = this.row3;		
			
			// With weight 1 on every button, the buttons of a row split its width equally.
			LinearLayout.LayoutParams layoutParams_tlb = new LinearLayout.LayoutParams(						
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams_tlb.weight = 1.0f;
			layoutParams_tlb.leftMargin = (int) this.getContext().getResources().getDimension(R.dimen._2ssp);
			layoutParams_tlb.rightMargin = (int) this.getContext().getResources().getDimension(R.dimen._2ssp);
			String keys = row_pair.getValue();
			char[] chars = keys.toCharArray();
						
		for(int i = 0; i < chars.length; i++){
		Button btn = new Button(getContext());
		btn.setLayoutParams(layoutParams_tlb);
		btn.setPadding(0,0,0,0);
		btn.setText(chars[i] + "");				
		btn.setTag(1);
		btn.setBackgroundResource(R.drawable.btn_keyboard_d__normal);
		btn.setTextColor(getContext().getResources().getColor(R.color.black_gray_keyiphone));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen._12ssp));
		
		rowPan.addView(btn);
		}
		
		}
	}
	
	public void changeLanguage(String lang){
		setLanguage(lang);
		rebuildKeys();
	}
	
	/**
	 * Null or empty input falls back to ru.
	 */
	public void setLanguage(String language){
		if(language != null && language.length() != 0)
		this.language = language;
		else 
		this.language = "ru";	
	}
	
	public String getLanguage(){
		return this.language;
	}
	
	public Context getContext() {
		return context;
	}		
}
