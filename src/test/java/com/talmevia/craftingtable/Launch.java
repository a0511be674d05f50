/*
 * Runs MainActivity with frames paused, and moves the main looper clock only through settle, so
 * setup, each swipe and each successful tap is followed by a fixed 500 ms idle. run hands each
 * step to swipe or tap, then print reads the title, fun line, hint texts, web view load and the
 * current page's headings. swipe, tap, currentPage and headings are static and take the activity
 * as an argument, so MainActivityTest reuses them on its own controller.
 */
package com.talmevia.craftingtable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric, its host here, and applies the steps given in -Dsteps, such as
 * "swipe 1,tap 55". After each step it prints what the screen shows; at the end it writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws IOException {
		MainActivity activity = open().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		print(activity, "start");
		// An absent property yields one empty step, which the two-word check skips; "swipe 1, tap
		// 55" becomes ["swipe","1"] and ["tap","55"] after trimming and splitting on runs of
		// spaces.
		for (String step : System.getProperty("steps", "").split(",")) {
			String[] words = step.trim().split(" +");
			if (words.length != 2) {
				continue;
			}
			// A second word that is not a number throws NumberFormatException and ends the run.
			int number = Integer.parseInt(words[1]);
			// Any first word other than swipe is taken as a tap, so "press 3" taps item 3.
			if (words[0].equals("swipe")) {
				swipe(activity, number);
			} else if (tap(activity, number)) {
				settle();
			} else {
				System.out.println("item " + number + " is not on page " + pager.getCurrentItem());
			}
			print(activity, step.trim());
		}
		View screen = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws if the decor view has zero width or height, so the activity
		// must have been laid out by now.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist under the working directory, or FileOutputStream
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	// The endless zoomin/zoomout loop would keep self-advancing frames busy for ever: the clock is moved by hand.
	static ActivityController<MainActivity> open() {
		ShadowChoreographer.setPaused(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		return controller;
	}

	static void settle() {
		// Advances the paused main looper by 500 ms, running tasks due within that time; anything
		// delayed longer stays queued.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	// Without drawing, a smooth scroll would never settle: the pager jumps to the page.
	static void swipe(MainActivity activity, int page) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
		settle();
	}

	static ViewGroup currentPage(MainActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Takes the fragment for the current position from the adapter and returns its root view,
		// which the cast requires to be a layout.
		return (ViewGroup) ((ContentFragment) activity.mPagerAdapter.instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	static boolean tap(MainActivity activity, int index) {
		// Item buttons carry their index as tag, and findViewWithTag matches by equals on the
		// boxed int; only the current page is searched, so an item on another page gives false.
		View button = currentPage(activity).findViewWithTag(index);
		return button != null && button.performClick();
	}

	// Each heading of a page, in order, with the number of item buttons under it
	static Map<String, Integer> headings(ViewGroup page) {
		Map<String, Integer> headings = new LinkedHashMap<>();
		LinearLayout list = (LinearLayout) page.findViewById(R.id.listLayout);
		String heading = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// A TextView starts a new heading at 0, and any other child is taken as a row of
			// buttons whose count is added; heading Tools followed by rows of 6 and 4 gives
			// Tools=10.
			if (child instanceof TextView) {
				heading = ((TextView) child).getText().toString();
				headings.put(heading, 0);
			} else {
				headings.merge(heading, ((ViewGroup) child).getChildCount(), Integer::sum);
			}
		}
		return headings;
	}

	private static void print(MainActivity activity, String step) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		ViewGroup subContent = (ViewGroup) activity.findViewById(R.id.subContent);
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		// Stays null until loadDataWithBaseURL has been called on the web view.
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
		System.out.println("== " + step + " (page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + ")");
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.textView1)).getText());
		System.out.println("fun line: " + ((TextView) activity.findViewById(R.id.textSwipe)).getText());
		for (int i = 0; i < subContent.getChildCount(); i++) {
			View child = subContent.getChildAt(i);
			if (child instanceof TextView) {
				System.out.println("hint: " + (child.isShown() ? "shows " : "hidden ") + ((TextView) child).getText());
			}
		}
		System.out.println("recipe view: " + (webView.isShown() ? "shows " : "hidden ")
				+ (loaded == null ? "(nothing loaded)" : loaded.baseUrl + " " + loaded.data));
		System.out.println("headings: " + headings(currentPage(activity)));
	}
}
