/*
 * Builds one page of a four-page grid of item buttons. onCreateView reads the "page" argument and
 * chooses which category sections appear. For each section it adds a styled heading and then rows
 * of image buttons from drawElements. Each category is a contiguous run of global item indices,
 * given by a START_/NUMBER_ pair. A button's index picks its drawable "icon_<index>" and also the
 * entry the host activity loads when the button is tapped. The host must be a MainActivity,
 * because clicks cast getActivity() to it.
 */
package com.talmevia.craftingtable;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContentFragment extends Fragment {
	
	/**
	 * The ranges chain end to end: each START is the previous START plus its NUMBER (0+13=13,
	 * 13+10=23, … 144+15=159). So the indices 0 to 158 each fall in exactly one category.
	 */
	final int START_BASIC = 0;
	final int NUMBER_BASIC = 13;
	final int START_TOOLS = 13;
	final int NUMBER_TOOLS = 10;
	
	final int START_BLOCKS = 23;
	final int NUMBER_BLOCKS = 29;
	final int START_MECHANISM = 52;
	final int NUMBER_MECHANISM = 28;
	
	final int START_DEFENCE = 80;
	final int NUMBER_DEFENCE = 8;
	final int START_BREWING = 88;
	final int NUMBER_BREWING = 7;
	
	final int START_FOOD = 95;
	final int NUMBER_FOOD = 13;
	final int START_OTHER = 108;
	final int NUMBER_OTHER = 24;
	
	final int START_DYES = 132;
	final int NUMBER_DYES = 12;
	final int START_WOOL = 144;
	final int NUMBER_WOOL = 15;
	
	/**
	 * listLayout is the inflated container that receives headings and rows. listItem holds only
	 * the row that drawElements is currently filling.
	 */
	LinearLayout listLayout;
	LinearLayout listItem;
	
	int scrWidth, scrHeight;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_content, container, false);
	    
	    // screen resolution check
	    Display display = getActivity().getWindowManager().getDefaultDisplay();
	    // Display.getSize exists only from API 13. Older devices fall back to getWidth/getHeight.
	    // Both give pixels, and drawElements sizes every button from scrWidth.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){ 
            Point size = new Point();
            display.getSize(size);
            scrWidth = size.x;
            scrHeight = size.y;
	    } 
	    else{
            scrWidth = display.getWidth();
            scrHeight = display.getHeight();
        }
	    
	    // Must be assigned before any drawElements call, since rows are appended to it.
	    listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);
	    Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/minecraft.ttf");
	    
	    // The fragment must be created with an arguments Bundle, as the pager adapter does. A page
	    // value outside 0–3 matches no case and leaves the list empty.
	    int page = getArguments().getInt("page");
	    switch (page){
	    // Page 0 shows Basic, Tools and Defence. The first heading gets no top margin. Later
	    // headings get 8 px so they stand apart from the rows above them (setMargins takes
	    // pixels).
	    case 0:	    	
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params.setMargins(0, 0, 0, 4);
	    	TextView text1 = new TextView(getActivity());
	    	// The typeface and size are applied after the SubText style, so they take precedence
	    	// over anything the style sets for those attributes.
	    	text1.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	    	text1.setTypeface(myTypeface);
	    	text1.setText("Basic");
	    	text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text1.setLayoutParams(params);	        
	        listLayout.addView(text1);
	        
	    	drawElements(START_BASIC, NUMBER_BASIC);
	    	
	    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params2.setMargins(0, 8, 0, 4);
	        TextView text2 = new TextView(getActivity());
	        text2.setText("Tools");
	    	text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text2.setLayoutParams(params2);
	        text2.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	        text2.setTypeface(myTypeface);	    	
	        listLayout.addView(text2);
	    	
	    	drawElements(START_TOOLS, NUMBER_TOOLS);
	    	
	    	LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params4.setMargins(0, 8, 0, 4);
	    	TextView text4 = new TextView(getActivity());
	    	text4.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	    	text4.setTypeface(myTypeface);
	    	text4.setText("Defence");
	    	text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text4.setLayoutParams(params4);	        
	        listLayout.addView(text4);

	    	drawElements(START_DEFENCE, NUMBER_DEFENCE);

	    	break;
	    // Page 1 lists Mechanism before Blocks, even though the Blocks indices (23–51) come before
	    // the Mechanism ones (52–79). Section order on screen is independent of index order.
	    case 1:	    	  		    	
	    	LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params5.setMargins(0, 0, 0, 4);
	    	TextView text5 = new TextView(getActivity());
	    	text5.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	    	text5.setTypeface(myTypeface);
	    	text5.setText("Mechanism");
	    	text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text5.setLayoutParams(params5);	        
	        listLayout.addView(text5);

	    	drawElements(START_MECHANISM, NUMBER_MECHANISM);
	    	
	    	LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params6.setMargins(0, 8, 0, 4);
	        TextView text6 = new TextView(getActivity());
	        text6.setText("Blocks");
	    	text6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text6.setLayoutParams(params6);
	        text6.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	        text6.setTypeface(myTypeface);	    	
	        listLayout.addView(text6);
	    	
	    	drawElements(START_BLOCKS, NUMBER_BLOCKS);
	    	
	    	break;
	    // Page 2 shows Food, Brewing and Other.
	    case 2:
	    	
	    	LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params7.setMargins(0, 0, 0, 4);
	    	TextView text7 = new TextView(getActivity());
	    	text7.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	    	text7.setTypeface(myTypeface);
	    	text7.setText("Food");
	    	text7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text7.setLayoutParams(params7);	        
	        listLayout.addView(text7);

	    	drawElements(START_FOOD, NUMBER_FOOD);
	    	

	    	LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params8.setMargins(0, 8, 0, 4);
	        TextView text8 = new TextView(getActivity());
	        text8.setText("Brewing");
	    	text8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text8.setLayoutParams(params8);
	        text8.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	        text8.setTypeface(myTypeface);	    	
	        listLayout.addView(text8);

	    	drawElements(START_BREWING, NUMBER_BREWING);
	    	

	    	LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params9.setMargins(0, 8, 0, 4);
	        TextView text9 = new TextView(getActivity());
	        text9.setText("Other");
	    	text9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text9.setLayoutParams(params9);
	        text9.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	        text9.setTypeface(myTypeface);	    	
	        listLayout.addView(text9);

	    	drawElements(START_OTHER, NUMBER_OTHER);
			
	    	break;
	    // Page 3 shows Dyes and Wool.
	    case 3:		    	
	    	LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params10.setMargins(0, 0, 0, 4);
	    	TextView text10 = new TextView(getActivity());
	    	text10.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	    	text10.setTypeface(myTypeface);
	    	text10.setText("Dyes");
	    	text10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text10.setLayoutParams(params10);	        
	        listLayout.addView(text10);

	    	drawElements(START_DYES, NUMBER_DYES);

	    	LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params11.setMargins(0, 8, 0, 4);
	        TextView text11 = new TextView(getActivity());
	        text11.setText("Wool");
	    	text11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    	text11.setLayoutParams(params11);
	        text11.setTextAppearance(getActivity().getApplicationContext(), R.style.SubText);
	        text11.setTypeface(myTypeface);	    	
	        listLayout.addView(text11);
	    	
	    	drawElements(START_WOOL, NUMBER_WOOL);
	    	break;
	    }
	   
	    
	    return rootView;
	}
	
	/**
	 * Forwards the global item index to MainActivity.loadItem, which uses it directly as an index
	 * into its items array.
	 */
	private void selectItem(int position){
		
		((MainActivity) getActivity()).loadItem(position);
	}

	/**
	 * Converts dp to pixels by multiplying by the display density. Adding 0.5 before the int cast
	 * rounds to nearest instead of truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
	 */
	private int dpToPixels(float dp){
		float scale = getActivity().getResources().getDisplayMetrics().density;
		int dpAsPixels = (int) (dp*scale + 0.5f);
		return dpAsPixels;
	}
	
	// Draws the item buttons in rows of five
	private void drawElements(int start, int number){
	    // The row count is the ceiling of number/5, computed as (number-1)/5+1: 13 items give
	    // 12/5+1 = 3 rows. With number 0, integer division toward zero still gives one row, which
	    // stays empty.
	    for (int i = 0; i < (number - 1) / 5 + 1; i++){
	    	listItem = new LinearLayout(getActivity());
	    	
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params.setMargins(4, 0, 0, 0);
	    	
	    	listItem.setLayoutParams(params);
	    	
		   	listItem.setOrientation(LinearLayout.HORIZONTAL);
		   	
		   	
		   	// A row ends at five columns or when the position within the section, i*5+j, reaches
		   	// number. The last row therefore holds the remainder: 13 items give rows of 5, 5 and
		   	// 3.
		   	for(int j = 0; j < 5 && i * 5 + j != number; j++){
		   		// Turns the position within the section into a global index. For Tools, i=1 and
		   		// j=4 give 9+13 = 22, the last tool.
		   		final int index = i * 5 + j + start;
		   		
		   		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		   		// The usable width (screen minus 64 dp) is split into 15 units. Each button is 2
		   		// units wide with half a unit of margin on each side, so 3 units per button and 15
		   		// per row of five. Example: 1080 px at density 3 gives (1080-192)/15 = 59, so 118
		   		// px buttons with 29 px margins.
		   		int sparePxl = (scrWidth - dpToPixels(64)) / 15;
		   		int dimPxl = sparePxl * 2;
		   		int marginPxl = sparePxl / 2;
		   		buttonParams.setMargins(marginPxl, marginPxl, marginPxl, marginPxl);
			   	ImageButton button = new ImageButton(getActivity());
			   	button.setMinimumHeight(dimPxl);
			   	button.setMinimumWidth(dimPxl);
			   	button.setMaxHeight(dimPxl);
			   	button.setMaxWidth(dimPxl);
			   	button.setScaleType(ImageView.ScaleType.FIT_CENTER);
			   	// The drawable is found by name at runtime, so a drawable named icon_<index> is
			   	// expected for every index in the category ranges.
			   	int pic = getResources().getIdentifier("icon_" + index, "drawable", getActivity().getPackageName());
				button.setImageResource(pic);
				button.setBackgroundColor(Color.RED);
				button.setAdjustViewBounds(false);
				button.setPadding(0, 0, 0, 0);
				button.setLayoutParams(buttonParams);
				// The tag stores the global index as an Integer. The listener unboxes it, loads
				// that item, and then picks a new caption through changeFun.
				button.setTag(index);
				button.setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						int index = (int) v.getTag();
						selectItem(index);
						((MainActivity)getActivity()).changeFun();
					}
				});
				
				listItem.addView(button);
		   	}
		   	
		   	// Each row is appended only after its buttons, so rows follow their heading in order.
		   	listLayout.addView(listItem); 
	    }
	}
}
