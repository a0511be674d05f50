/*
 * Checks MainActivity on a controller that Launch.open builds before each test, with frames paused
 * and the looper moved only by Launch.settle. The tests cover the first screen and lifecycle, the
 * headings and icons of all four pages, taps that load a recipe into the web view, and capitalize.
 * Private fields of the activity and title indicator are read by reflection through field, so
 * renaming them breaks these tests at run time rather than at compile time.
 */
package com.talmevia.craftingtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String HINT = "Click items above to see how to craft!";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void open() {
		controller = Launch.open();
		activity = controller.get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	@Test
	public void opensWithHintFunLineAndFourPages() throws Exception {
		// funs is read by reflection as a String[]; whichever entry the activity picked must
		// appear on the fun line.
		List<String> funs = Arrays.asList((String[]) field(activity, "funs"));
		// The hint is taken as the second child of subContent, so reordering that layout breaks
		// this check.
		TextView hint = (TextView) ((ViewGroup) activity.findViewById(R.id.subContent)).getChildAt(1);

		assertEquals(HINT, hint.getText().toString());
		assertTrue(hint.isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.webView1).getVisibility());
		assertTrue(funs.contains(((TextView) activity.findViewById(R.id.textSwipe)).getText().toString()));
		assertEquals(4, pager.getAdapter().getCount());
		// The title indicator must hold this very pager instance in its mViewPager field.
		assertSame(pager, field(activity.findViewById(R.id.titles), "mViewPager"));
		for (int id : new int[] {R.id.textSwipe, R.id.webView1, R.id.adView}) {
			assertEquals(View.LAYER_TYPE_SOFTWARE, activity.findViewById(id).getLayerType());
		}

		// Drives the rest of the lifecycle, including a second pause after resume, to check that
		// teardown completes.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void eachPageShowsItsHeadingsAndItemPictures() throws Exception {
		// Each count is the total of item buttons over all rows under that heading; Map equality
		// ignores order, so only names and counts are compared.
		List<Map<String, Integer>> expected = Arrays.asList(
				headings("Basic", 13, "Tools", 10, "Defence", 8),
				headings("Mechanism", 28, "Blocks", 29),
				headings("Food", 13, "Brewing", 7, "Other", 24),
				headings("Dyes", 12, "Wool", 15));
		Resources res = activity.getResources();
		for (int page = 0; page < 4; page++) {
			Launch.swipe(activity, page);
			ViewGroup view = Launch.currentPage(activity);

			assertEquals(expected.get(page), Launch.headings(view));
			// The indicator's mCurrentPage must follow the pager even after a jump that is not
			// animated.
			assertEquals(page, field(activity.findViewById(R.id.titles), "mCurrentPage"));
			ViewGroup list = (ViewGroup) view.findViewById(R.id.listLayout);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (list.getChildAt(i) instanceof ViewGroup) {
					ViewGroup row = (ViewGroup) list.getChildAt(i);
					for (int j = 0; j < row.getChildCount(); j++) {
						ImageButton button = (ImageButton) row.getChildAt(j);
						// Only row ViewGroups hold buttons; each tag names its icon, so tag 18
						// needs a drawable icon_18 with a non-zero id that the button's drawable
						// was created from.
						int icon = res.getIdentifier("icon_" + button.getTag(), "drawable", activity.getPackageName());
						assertNotEquals(0, icon);
						assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
					}
				}
			}
		}
	}

	@Test
	public void tappingItemsShowsTheirRecipeAndTitle() throws Exception {
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		TextView title = (TextView) activity.findViewById(R.id.textView1);

		// Item 18 is on the first page, so the tap works before any swipe.
		assertTrue(Launch.tap(activity, 18));
		assertEquals("Flint And Steel", title.getText().toString());
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<img src=\"craft_flint_and_steel.png\">"));
		assertEquals("file:///android_res/drawable/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(webView.isShown());
		assertFalse(((ViewGroup) activity.findViewById(R.id.subContent)).getChildAt(1).isShown());

		// Item 97 is not on page 0, so the tap finds no tagged view until the pager moves to page
		// 2.
		assertFalse(Launch.tap(activity, 97));
		Launch.swipe(activity, 2);
		assertTrue(Launch.tap(activity, 97));
		assertEquals("Cookie", title.getText().toString());
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<img src=\"craft_cookie.png\">"));

		Resources res = activity.getResources();
		for (String item : (String[]) field(activity, "items")) {
			// Stripping a four-character extension gives the drawable name, so cookie.png maps to
			// craft_cookie, whose resolved file path must end in /craft_cookie.png.
			int picture = res.getIdentifier("craft_" + item.substring(0, item.length() - 4), "drawable", activity.getPackageName());
			assertNotEquals(item, 0, picture);
			TypedValue value = new TypedValue();
			// Passing true resolves references, so value.string holds the resource's file path.
			res.getValue(picture, value, true);
			assertTrue(value.string.toString(), value.string.toString().endsWith("/craft_" + item));
		}
	}

	@Test
	public void capitalizeUpperCasesEachWordAfterADelimiter() {
		// With no array given, space and tab both start a new word; a given array replaces those
		// delimiters, so with '-' the space no longer counts and an empty array changes nothing.
		assertEquals("Flint And\tSteel", MainActivity.capitalize("flint and\tsteel"));
		assertEquals("Light-Blue wool", MainActivity.capitalize("light-blue wool", new char[] {'-'}));
		assertEquals("light blue", MainActivity.capitalize("light blue", new char[0]));
		// Null comes back as null and an empty string as empty, with no exception.
		assertNull(MainActivity.capitalize(null));
		assertEquals("", MainActivity.capitalize(""));
	}

	/**
	 * Builds an ordered map from alternating name and count arguments; an odd number of arguments
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Integer> headings(Object... pairs) {
		Map<String, Integer> headings = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			headings.put((String) pairs[i], (Integer) pairs[i + 1]);
		}
		return headings;
	}

	/**
	 * Looks only at fields declared on the owner's own class, not inherited ones, and throws
	 * NoSuchFieldException when the name is absent.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
