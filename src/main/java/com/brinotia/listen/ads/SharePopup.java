/*
 * Builds and runs a full-screen bottom sheet for sharing: a dimmed backdrop behind a panel holding
 * a row of share items, one each for the browser, messaging and email packages found installed,
 * plus a separate cancel bar. The constructor reads screen density and language before building
 * the view tree, because sizes are converted to pixels and labels switch to Chinese for "zh". show
 * slides and fades the panel in, and PopupOpenListener reveals the backdrop. hide fades the
 * backdrop and slides the panel down, and PopupDismissListener dismisses the window when that
 * slide ends.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

import java.util.Vector;

public final class SharePopup extends PopupWindow {

	/**
	 * Context for every view and for the PackageManager lookups; set once in the constructor.
	 */
	Activity activity = null;
	private RelativeLayout root;
	/**
	 * Semi-transparent backdrop filling the window; package-visible so PopupOpenListener can show
	 * and animate it.
	 */
	RelativeLayout dimView;
	/**
	 * Container over the backdrop that holds the share body and cancel bar; the open and close
	 * slides run on it.
	 */
	private RelativeLayout panel;

	/**
	 * Records which share items were added, as "1", "2" or "3"; an empty list after building means
	 * none were found.
	 */
	private Vector<String> shareTargets;

	String shareTitle;
	/**
	 * Screen density from ListenScreenCalc, passed back to it for each pixel conversion.
	 */
	private double density;
	/**
	 * Language from GetUserInfo; "zh", in any letter case, selects the Chinese labels.
	 */
	private String language;

	// listener for the cancel button; never assigned in this class
	View.OnClickListener cancelClickListener;

	public SharePopup(Activity activity) {
		super(activity);

		this.activity = activity;

		// Both must be set before buildContentView, which reads them.
		density = ListenScreenCalc.getDensity(activity);
		language = GetUserInfo.getLanguage();
		shareTargets = new Vector<String>();

		setContentView(buildContentView());
		// FILL_PARENT in both directions lets the backdrop cover the whole window.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);

		// The background drawable is fully transparent; the visible dimming comes from dimView.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Returns a filled rounded rectangle with an 8 px corner radius (not density-scaled), painted
	 * white at alpha 240; part chooses which corners are rounded.
	 */
	private static ShapeDrawable createRoundedBackground(String part, int alpha, int r, int g, int b, int u) {

		int pxr = 8;
		// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left: r1 rounds
		// all four, r2 only bottom-left, r3 only bottom-right, and any part other than "full" or
		// "left" gets r3.
		float[] r1 = { pxr, pxr, pxr, pxr, pxr, pxr, pxr, pxr };
		float[] r2 = { 0, 0, 0, 0, 0, 0, pxr, pxr };
		float[] r3 = { 0, 0, 0, 0, pxr, pxr, 0, 0 };

		ShapeDrawable shape;
		if (part.equals("full")) {
			shape = new ShapeDrawable(new RoundRectShape(r1, null, null));
		} else if (part.equals("left")) {
			shape = new ShapeDrawable(new RoundRectShape(r2, null, null));
		} else {
			shape = new ShapeDrawable(new RoundRectShape(r3, null, null));
		}
		shape.getPaint().setARGB(240, 255, 255, 255);
		shape.getPaint().setStyle(Paint.Style.FILL);
		return shape;
	}

	/**
	 * Builds one share item, with the icon centred at the top and the label centred below it; an
	 * IconTouchListener is attached to the icon.
	 */
	private View createShareItem(int id, Drawable icon, String label) {

		double padding = ListenScreenCalc.convertToScreenPixels(10, density);
		int pxIcon = ListenScreenCalc.convertToScreenPixels(56, density);

		RelativeLayout layout = new RelativeLayout(activity);
		layout.setPadding((int) padding, 0, (int) padding, 0);

		ImageView image = new ImageView(activity);
		image.setImageDrawable(icon);
		// The id lets the label's BELOW rule refer to the icon, so each item's id must be unique
		// within its layout; the callers use 1, 2 and 3.
		image.setId(id);

		TextView text = new TextView(activity);
		text.setText(label);
		text.setTextColor(Color.BLACK);
		text.setTextSize(14);
		text.setPadding(0, 0, 0, (int) padding);

		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(pxIcon, pxIcon);
		imageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(image, imageLayout);

		RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textLayout.addRule(RelativeLayout.BELOW, id);
		layout.addView(text, textLayout);

		image.setOnTouchListener(new IconTouchListener(this, icon));

		return layout;
	}

	/**
	 * Builds the view tree: root holds dimView and panel; panel holds the share body above the
	 * cancel bar at the bottom; the share body holds a horizontal row of items or, if none were
	 * found, a message.
	 */
	private ViewGroup buildContentView() {

		// convert to screen pixels
		int pxPadding = ListenScreenCalc.convertToScreenPixels(8, density);
		int pxIconPadding = ListenScreenCalc.convertToScreenPixels(6, density);
		int pxPaddingLine = ListenScreenCalc.convertToScreenPixels(10, density);
		int pxPaddingVertical = ListenScreenCalc.convertToScreenPixels(20, density);

		// create the root layout
		root = new RelativeLayout(activity);
		// Root is transparent; only dimView darkens the screen, at alpha 160 of 255.
		root.setBackgroundColor(Color.argb(0, 0, 0, 0));

		// create the dimview container
		dimView = new RelativeLayout(activity);
		dimView.setBackgroundColor(Color.argb(160, 10, 10, 10));

		// create the panel container
		panel = new RelativeLayout(activity);
		panel.setPadding(pxPadding, pxPadding, pxPadding, pxPadding);

		// create the container for the share icons
		LinearLayout sharePopupBody = new LinearLayout(activity);
		sharePopupBody.setOrientation(LinearLayout.VERTICAL);
		// Both the share body and the cancel bar use the all-corner rounded background.
		sharePopupBody.setBackgroundDrawable(createRoundedBackground("full", 8, 240, 255, 255, 255));

		// create a layout for the Share icons
		int id1 = 1000;
		LinearLayout shareContainer = new LinearLayout(activity);
		shareContainer.setId(id1);
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		shareContainer.setOrientation(LinearLayout.HORIZONTAL);
		shareContainer.setPadding(0, pxPaddingVertical, 0, pxPaddingVertical);

		// build Share Icon menu
		// build browser Share Icon menu
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, which
			// skips the whole item; this first block catches any Exception, while the two below
			// catch only NameNotFoundException.
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo("com.android.browser", PackageManager.GET_META_DATA);
			// the browser icon
			int id = 1;
			Drawable icon = activity.getPackageManager().getApplicationIcon(appInfo);
			// the browser label
			String label = activity.getPackageManager().getApplicationLabel(appInfo).toString();
			// create the item
			View shareIcon = createShareItem(id, icon, label);
			shareContainer.addView(shareIcon, layout2);

			// create a visual separator
			RelativeLayout container = new RelativeLayout(activity);
			View line = new View(activity);
			line.setBackgroundColor(Color.rgb(219, 219, 219));
			RelativeLayout.LayoutParams lineLayout = new RelativeLayout.LayoutParams(ListenScreenCalc.convertToScreenPixels(2, density),
					ListenScreenCalc.convertToScreenPixels(40, density));

			lineLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(line, lineLayout);
			LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(ListenScreenCalc.convertToScreenPixels(10, density),
					ListenScreenCalc.convertToScreenPixels(56, density));
			containerLayout.setMargins(pxIconPadding, 0, pxIconPadding, 0);

			shareContainer.addView(container, containerLayout);

			shareTargets.add("1");
		} catch (Exception e) {
			L.i("AdsMOGO SDK", "sharePopup e:" + e.getMessage());
		}
		// build messaging Share Icon menu
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo("com.android.mms", PackageManager.GET_META_DATA);
			// the messaging icon
			int id = 2;
			Drawable icon = activity.getPackageManager().getApplicationIcon(appInfo);

			String label = activity.getPackageManager().getApplicationLabel(appInfo).toString();

			View shareIcon = createShareItem(id, icon, label);
			shareContainer.addView(shareIcon, layout2);
			shareTargets.add("2");
		} catch (PackageManager.NameNotFoundException e) {
			L.i("AdsMOGO SDK", "sharePopup e:" + e.getMessage());
		}
		// build email Share Icon menu
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo("com.android.email", PackageManager.GET_META_DATA);
			// the email icon
			int id = 3;
			Drawable icon = activity.getPackageManager().getApplicationIcon(appInfo);

			String label = activity.getPackageManager().getApplicationLabel(appInfo).toString();

			View shareIcon = createShareItem(id, icon, label);
			shareContainer.addView(shareIcon, layout2);

			shareTargets.add("3");
		} catch (PackageManager.NameNotFoundException e) {
			L.i("AdsMOGO SDK", "sharePopup e:" + e.getMessage());
		}

		// if there is no APP to share
		if ((shareTargets != null) && (shareTargets.size() == 0)) {
			TextView infoView = new TextView(activity);
			String title = "No share of APP";
			if ((language != null) && (language.equalsIgnoreCase("zh"))) {
				title = "没有可以分享的APP";
			}
			infoView.setText(title);
			infoView.setTextColor(Color.BLACK);
			infoView.setTextSize(16);
			infoView.setPadding(0, pxPaddingLine, 0, pxPaddingLine);
			shareContainer.setGravity(Gravity.CENTER);
			shareContainer.addView(infoView);
		}

		sharePopupBody.addView(shareContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// now lets build the cancel button. we need it out separate from the sharePopupBody
		// so to inherit a margin between the sharePopupBody and the cancel button
		int id2 = 1001;
		RelativeLayout.LayoutParams rlBody = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ABOVE rule on the cancel bar's id stacks the share body directly over the bar at the
		// bottom of the panel.
		rlBody.addRule(RelativeLayout.ABOVE, id2);

		LinearLayout cancelPopup = new LinearLayout(activity);
		cancelPopup.setId(id2);
		cancelPopup.setPadding(pxPadding, pxPaddingLine, pxPadding, pxPaddingLine);
		cancelPopup.setGravity(Gravity.CENTER);
		cancelPopup.setBackgroundDrawable(createRoundedBackground("full", 8, 240, 255, 255, 255));

		TextView cancelLabel = new TextView(activity);
		String title = "Cancel";
		if ((language != null) && (language.equalsIgnoreCase("zh"))) {
			title = "取消";
		}
		cancelLabel.setText(title);
		cancelLabel.setTextSize(18);
		cancelLabel.setTextColor(Color.rgb(0, 122, 255));
		// A touch listener rather than a click listener handles the cancel bar, so it can recolour
		// the label while pressed and check where the finger was lifted.
		cancelPopup.setOnTouchListener(new CancelTouchListener(this, cancelLabel, cancelPopup));
		cancelPopup.addView(cancelLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams rlCancel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the panel's bottom; the 8-unit margins above and below separate it from the
		// body and from the screen edge.
		rlCancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlCancel.setMargins(0, pxPadding, 0, pxPadding);

		// add created layouts to the panel
		panel.addView(sharePopupBody, rlBody);
		panel.addView(cancelPopup, rlCancel);

		// add dimView and panel to the parent view
		RelativeLayout.LayoutParams matchParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// dimView is added first so that panel draws above it; both fill the root.
		root.addView(dimView, matchParent);
		root.addView(panel, matchParent);

		return root;
	}

	/**
	 * Starts the close animations: the backdrop fades out over 200 ms while the panel slides down
	 * by 35% of its own height, and the PopupDismissListener on that slide dismisses the window
	 * when it ends.
	 */
	public final void hide() {

		if (dimView != null) {
			View view = dimView;
			AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(fadeOut);
			animation.setDuration(200);
			view.startAnimation(animation);
		}

		if (panel != null) {
			View view = panel;
			PopupDismissListener listener = new PopupDismissListener(this);
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.35f);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setAnimationListener(listener);
			anim.setDuration(200);
			view.startAnimation(anim);
		}

	}

	/**
	 * Stores title in shareTitle, shows the popup in view's window with bottom-centre gravity, and
	 * animates the panel in over 180 ms.
	 */
	public final void show(View view, String title) {
		shareTitle = title;
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		if (panel != null) {
			View view2 = panel;

			if (dimView != null) {
				// The backdrop is hidden here and brought back by PopupOpenListener when the
				// panel's slide starts.
				dimView.setVisibility(View.GONE);
			}

			PopupOpenListener listener = new PopupOpenListener(this);
			// The slide starts 30% of the parent's height below the panel's resting place and ends
			// there, combined with a fade from transparent to opaque.
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.3f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			anim.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setInterpolator(new DecelerateInterpolator());
			anim.setAnimationListener(listener);
			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(anim);
			animation.addAnimation(fadeIn);
			animation.setDuration(180);
			view2.startAnimation(animation);
		}
	}

}
