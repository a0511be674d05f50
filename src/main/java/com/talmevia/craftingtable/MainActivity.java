/*
 * Runs the crafting guide screen. It is a full-screen activity holding a four-page ViewPager of
 * ContentFragment grids, a circle page indicator, a banner ad, a pulsing caption and a WebView. A
 * fragment calls loadItem with a global item index. loadItem looks up the file name in items,
 * shows "craft_<name>" from the drawable resources in the WebView, and turns the name into a
 * capitalized title. The ad view is paused, resumed and destroyed along with the activity, and two
 * zoom animations restart each other so the caption keeps animating.
 */
package com.talmevia.craftingtable;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Random;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends FragmentActivity {
	
   
    /**
     * Matches the page cases 0–3 that ContentFragment builds. A larger value would add pages that
     * match no case and stay empty.
     */
    private static final int NUM_PAGES = 4;
    
    private ViewPager mPager;
    
    public PagerAdapter mPagerAdapter;
    
    WebView webView;
    TextView textTitle;
    private TextView swipeText, infoText;
    private LinearLayout subLayout;
    
    private AdView adView;
    /**
     * zoomin and zoomout are chained by their listeners in onCreate, each starting the other when
     * it ends.
     */
    Animation zoomin, zoomout;
	
    /**
     * The pool of captions for changeFun. Each call picks one entry at random.
     */
    private String[] funs = new String[] {"Swipe to see more!", "Ad powered!", "Coded in 24 hours!", "Give 5 stars!", "iOS is coming soon!", "Delicious recipes!", "I love Minecraft!", "version 1.2", "Give us feedback!"};   
    
    /**
     * Indexed by the global item index from ContentFragment, so the order must follow its category
     * ranges. For example, index 13 (START_TOOLS) is "pickaxes.gif". loadImage prefixes each name
     * with "craft_" and loads it from res/drawable.
     */
    private String[] items  = new String[] {
    		"wood.gif",
    		"stick.png",
    		"torch.png",
    		
    		"workbench.png",
    		"chest.png",
    		"furnace.png",
    		"ladder.png",
    		"fence.png",
    		"boat.png",
    		
    		"wooden_slabs.gif",
    		"stone_slabs.gif",
    		
    		"sign.png",
    		"doors.gif",
    		
    		"pickaxes.gif",
    		"shovels.gif",
    		"axes.gif",
    		"hoes.gif",    		
    		"fishing_rod.png",
    		"flint_and_steel.png",
    		"shears.png",
    		"bucket.png",
    		"clock.png",
    		"compass.png",
    		
    		"glowstone.png",
    		"snow_block.png",
    		
      		"stone_brick.png",
    		"brick.png",
    		"sandstone.png",
    		"smooth_sandstone.png",
    		"decorative_sandstone.png",
    		
    		"gold_block.png",
    		"diamond_block.png",
    		"iron_block.png",
    		"lapis_lazuli_block.png",
    		"emerald_block.png",
    		"coal_block.png",
    		
    		"wool_block.png",
    		"bookshelf.png",
    		"note_block.png",
    		"clay_block.png",
    		"jack_o_lantern.png",
    		"tnt.png",
    		"wooden_stairs.gif",
    		"stone_stairs.gif",
    		"cobblestone_walls.png",
    		"block_of_redstone.png",
    		"nether_brick.png",
    		"block_of_quartz.png",
    		"chiseled_quartz_block.png",
    		"pillar_quartz_block.png",
    		"hay_bale.png",
    		"stained_clay.gif",
    		
    		"pressure_plates.gif",
    		"lever.png",
    		"buttons.gif",
    		"trap_door.png",
    		"piston.png",
    		"sticky_piston.png",
    		"fence_gate.png",    		
    		"redstone_repeater.png",
    		"dispenser.png",
    		"jukebox.png",
    		
    		"minecart.png",
    		"powered_minecart.png",
    		"storage_minecart.png",
  		
    		"track.png",
    		"powered_rail.png",
    		"detector_rail.png",
    		"redstone_torch.png",
    		"redstone_lamp.png",
    		"tripwire_hook.png",
    		"activator_rail.png",
    		"daylight_sensor.png",
    		"dropper.png",
    		"hopper.png",
    		"minecart_with_hopper.png",
    		"minecart_with_tnt.png",
    		"redstone_comparator.png",
    		"trapped_chest.png",
    		"weighted_pressure_plates.gif",
    		
    		
    		
    		"helmets.gif",
    		"chestplates.gif",
    		"leggings.gif",
    		"boots.gif",
    		"swords.gif",
    		"bow.png",
    		"arrow.png",
    		"horse_armour.png",
    		
    		"glass_bottle.png",
    		"cauldron.png",
    		"brewing_stand.png",
    		"glistering_melon.png",
    		"blaze_powder.png",
    		"fermented_spider_eye.png",
    		"magma_cream.png",
    		
    		"cake.png",
    		"bread.png",
    		"cookie.png",
    		"bowl.png",
    		"mushroom_stew.png",
    		"golden_apple.png",
    		"enchanted_golden_apple.png",
    		"pumpkin_seeds.png",
    		"melon_seeds.png",
    		"melon_block.png",
    		"sugar.png",
    		"golden_carrot.png",
    		"pumpkin_pie.png",
    		
    		"bed.png",
    		"painting.png",
    		"paper.png",
    		"book.png",
    		"book_and_quill.png",
    		"iron_bars.png",
    		"map.png",
    		"nether_brick_fence.png",
    		"gold_ingot.png",
    		"eye_of_ender.png",
    		"enchantment_table.png",
    		"fire_charge.png",
    		"ender_chest.png",
    		"beacon.png",
    		"anvil.png",
    		"flower_pot.png",
    		"item_frame.png",
    		"carrot_on_a_stick.png",
    		"firework_rocket.png",
    		"firework_star.png",
    		"lead.png",
    		
    		"carpets.gif",
    		"glass_panes.png",
    		"stained_glass.gif",
    		
    		"red_dye.png",
    		"yellow_dye.png",
    		"cyan_dye.png",
    		"pink_dye.png",
    		"purple_dye.png",
    		"magenta_dye.png",
    		"lime_dye.png",
    		"light_blue_dye.png",
    		"orange_dye.png",
    		"light_gray_dye.png",
    		"gray_dye.png",
    		"bone_meal.png",
    		
    		"light_gray_wool.png",
    		"pink_wool.png",
    		"lime_wool.png",
    		"red_wool.png",
    		"green_wool.png",
    		"black_wool.png",
    		"purple_wool.png",
    		"blue_wool.png",
    		"orange_wool.png",
    		"brown_wool.png",
    		"yellow_wool.png",
    		"cyan_wool.png",
    		"light_blue_wool.png",
    		"magenta_wool.png",
    		"gray_wool.png"
    		};
    
    
    // Ad unit key
    private final String TAPPX_KEY = "YOUR_TAPPX_KEY";
    private PublisherAdView adBanner = null;
    
    /**
     * The initial pager position, which is page 0.
     */
    int page = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hiding the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setContentView comes after requestWindowFeature, because window features must be
		// requested before content is added.
		setContentView(R.layout.activity_main);
		swipeText = (TextView) findViewById(R.id.textSwipe);
		
		zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
		
		adView = (AdView) this.findViewById(R.id.adView);
		

		webView = (WebView) findViewById(R.id.webView1);
		// The WebView stays hidden until the first loadItem. Until then, infoText is shown in its
		// place.
		webView.setVisibility(View.GONE);
		
		subLayout = (LinearLayout) findViewById(R.id.subContent);
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/minecraft.ttf");
		
		// Sets up a TextView
		textTitle = (TextView) findViewById(R.id.textView1);
		textTitle.setTypeface(myTypeface);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		mPager = (ViewPager) findViewById(R.id.pager);	
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// Keeps up to two pages alive on each side of the current one. From page 0 that means
		// pages 1 and 2, while page 3 is built when it is approached.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(page);

		//Setting indicators
	    CirclePageIndicator titleIndicator = (CirclePageIndicator)findViewById(R.id.titles);
	    titleIndicator.setViewPager(mPager);
	    
	    // Loading ad
	    
        AdRequest adRequest = new AdRequest.Builder().build();
        
		// Ad loading starts once the views are wired up. The AdView is then paused, resumed and
		// destroyed in the lifecycle methods below.
		adView.loadAd(adRequest);
		
		// Text shown at the startup
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	params.setMargins(4, 4, 4, 4);
    	params.gravity = Gravity.CENTER;
    	infoText = new TextView(this);
    	infoText.setTextAppearance(getApplicationContext(), R.style.SubText);
    	infoText.setTypeface(myTypeface);
    	infoText.setText("Click items above to see how to craft!");
    	infoText.setGravity(Gravity.CENTER);
    	infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	infoText.setLayoutParams(params);	        
    	// The startup hint lives in subLayout, and loadItem hides it once an item is chosen.
    	subLayout.addView(infoText);
    	
    	// Setting typeface
    	swipeText.setTypeface(myTypeface);
    	
		  // From API 19, these three views are switched to software layers at startup. Any
		  // exception is swallowed so the rest of onCreate still runs.
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		    	// At startup, I want to use software layer type for conflicting views                      
		        try{
		        	swipeText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		        	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		        	adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		        }
		        catch(Exception e){	}
		    }
		
		// Handle animations
		zoomin.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				swipeText.startAnimation(zoomout);
			}
			
		});
		
		zoomout.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				swipeText.startAnimation(zoomin);
			}
			
		});
		
		// Starts the animation loop that the two listeners keep going.
		swipeText.startAnimation(zoomin);
		
		
		// Show a random text when the activity is created
		changeFun();
		
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Pauses the ad after the superclass pause. onResume and onDestroy do the same for
		// resuming and destroying.
		adView.pause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		adView.resume();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		adView.destroy();
	}
	
	/**
	 * FragmentStatePagerAdapter may destroy page fragments and later call getItem again. Every
	 * page must therefore rebuild from its "page" argument alone.
	 */
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	    public ScreenSlidePagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    
	    @Override
	    public Fragment getItem(int position) {
	    	// Builds a new fragment on each call, passing the position as the "page" key that
	    	// ContentFragment reads.
	    	Bundle b = new Bundle();
	    	b.putInt("page", position);
	    	
	    	Fragment f;
	    	f = new ContentFragment();
	    	f.setArguments(b);
	    	
	        return f;
	    }
	    
	    @Override
	    public int getCount() {
	        return NUM_PAGES;
	    }
	}

	/**
	 * position must be a valid index into items. The first call swaps the hint text for the
	 * WebView, and later calls only replace its content.
	 */
	public void loadItem(int position){
		webView.setVisibility(View.VISIBLE);
		infoText.setVisibility(View.GONE);
		
		String path = "craft_" + items[position];
		loadImage(path);
	}

	private void loadImage(String path){
		// Constructing the html code
		String imagePart = "<img src=\"" + path + "\">";
		String htmlPart = "<body bgcolor=\"#C9C9C9\"><center>" + imagePart + "</center></body>";
		
		// With this base URL, the relative img src resolves against the app's drawable resources,
		// so the image is read from res/drawable.
		String url  = "file:///android_res/drawable/";
		
		// Load the page
		webView.loadDataWithBaseURL(url, htmlPart, "text/html", "utf-8", null);
		// Derives the title from the path. "craft_wooden_slabs.gif" loses its extension to become
		// "craft_wooden_slabs", substring(6) drops the "craft_" prefix, underscores become spaces
		// ("wooden slabs"), and capitalize gives "Wooden Slabs".
		path = path.replace(".gif", "").replace(".png", "").substring(6).replace('_', ' ');
		path = capitalize(path);
		textTitle.setText(path);
	}
	
	/**
	 * A null delimiter set means whitespace separates words.
	 */
	public static String capitalize(String str){
		return capitalize(str, null);
	}
	
	
	/**
	 * <p>Capitalizes the first letter of each delimiter-separated word in a String.
	 * The rest of each word is left unchanged.</p>
	 *
	 * @param str  the String to capitalize, may be null
	 * @param delimiters  set of characters to determine capitalization, null means whitespace
	 * @return capitalized String, the input itself if it is null or empty
	 */
	public static String capitalize(String str, char[] delimiters) {
	    // delimLen is -1 for a null array, which means whitespace mode. An empty array returns the
	    // input unchanged, since no character could ever start a new word.
	    int delimLen = (delimiters == null ? -1 : delimiters.length);
	    if (str == null || str.length() == 0 || delimLen == 0) {
	        return str;
	    }
	    int strLen = str.length();
	    StringBuffer buffer = new StringBuffer(strLen);
	    // capitalizeNext starts true so the first non-delimiter is capitalized. Every delimiter
	    // sets it again, so runs of delimiters are harmless: "a  b" becomes "A  B".
	    boolean capitalizeNext = true;
	    for (int i = 0; i < strLen; i++) {
	        char ch = str.charAt(i);

	        if (isDelimiter(ch, delimiters)) {
	            buffer.append(ch);
	            capitalizeNext = true;
	        } else if (capitalizeNext) {
	            // Uses title case, not upper case, which differs for some combined-letter
	            // characters.
	            buffer.append(Character.toTitleCase(ch));
	            capitalizeNext = false;
	        } else {
	            buffer.append(ch);
	        }
	    }
	    return buffer.toString();
	}
	
	/**
	 * With null delimiters this falls back to Character.isWhitespace. Otherwise it scans the array
	 * linearly for an exact match.
	 */
	private static boolean isDelimiter(char ch, char[] delimiters) {
	    if (delimiters == null) {
	        return Character.isWhitespace(ch);
	    }
	    for (int i = 0, isize = delimiters.length; i < isize; i++) {
	        if (ch == delimiters[i]) {
	            return true;
	        }
	    }
	    return false;
	}
	
	public void changeFun(){
		// A new Random is seeded from the current millisecond on each call, so two calls within
		// the same millisecond pick the same caption. nextInt(funs.length) always stays within the
		// array.
		Random r = new Random(System.currentTimeMillis());
		// Set the text
		String funnyText = funs[r.nextInt(funs.length)];
		swipeText.setText(funnyText);
	}
	
}
