/*
 * The menu state lives only in the visibility of the two menu frames. At most one of them is
 * visible, because showMenu, showSecondaryMenu and showContent each set both frames. Every touch
 * goes to the gesture detector before normal dispatch, so flings are seen without taking events
 * from the views below. Menu fragments are added only on a fresh start; after recreation the
 * fragment manager restores them.
 */
package com.eldero.android.product.components.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ArticleListFragment;
import com.eldero.android.product.application.control.fragment.CategoryGridFragment;
import com.eldero.android.product.application.control.fragment.ProductRightFragment;
import com.eldero.android.product.application.control.fragment.ThemeGridFragment;
import com.eldero.android.product.config.AppConfig;

/**
 * The start screen: the content area, the left menu (the columns, as AppConfig.leftMenuStyle
 * chooses) and the right menu (ProductRightFragment). Both menus are hidden at start. A fling from
 * the left edge shows the left menu, from the right edge the right one; a fling the other way
 * hides the menu shown.
 */
public class SlideMenuActivity extends FragmentActivity {

	/**
	 * Width in dp of the edge zones where a menu fling must start; at density 2.0 this is 48
	 * pixels.
	 */
	private static final int EDGE_DP = 24;

	private View leftMenu;
	private View rightMenu;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_menu);
		leftMenu = findViewById(R.id.menu_frame);
		rightMenu = findViewById(R.id.menu_frame_two);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, createLeftMenu())
					.replace(R.id.menu_frame_two, new ProductRightFragment())
					.commit();
		}
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
				// Only flings that are more horizontal than vertical count.
				if (down == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				float edge = EDGE_DP * getResources().getDisplayMetrics().density;
				boolean toRight = velocityX > 0;
				if (isMenuShowing()) {
					// A rightward fling closes the right menu and a leftward fling closes the left
					// menu; a fling in the other direction does nothing.
					if (toRight == (rightMenu.getVisibility() == View.VISIBLE)) {
						showContent();
					}
				} else if (toRight && down.getX() < edge) {
					showMenu();
				} else if (!toRight && down.getX() > getWindow().getDecorView().getWidth() - edge) {
					// Reached only for a leftward fling that starts within the edge width of the
					// window's right side; on a 1080 pixel window at density 2.0 it must start
					// past 1032.
					showSecondaryMenu();
				}
				return false;
			}
		});
	}

	private Fragment createLeftMenu() {
		// 1 gives the article list and 3 the theme grid; any other value gives the category grid.
		switch (AppConfig.leftMenuStyle) {
			case 1:
				return new ArticleListFragment();
			case 3:
				return new ThemeGridFragment();
			default:
				return new CategoryGridFragment();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector's result is ignored, so every event still goes through normal dispatch.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	public void showMenu() {
		rightMenu.setVisibility(View.GONE);
		leftMenu.setVisibility(View.VISIBLE);
	}

	public void showSecondaryMenu() {
		leftMenu.setVisibility(View.GONE);
		rightMenu.setVisibility(View.VISIBLE);
	}

	private boolean isMenuShowing() {
		return leftMenu.getVisibility() == View.VISIBLE || rightMenu.getVisibility() == View.VISIBLE;
	}

	private void showContent() {
		leftMenu.setVisibility(View.GONE);
		rightMenu.setVisibility(View.GONE);
	}

	/**
	 * Hides the menu shown, or shows the left menu when none is.
	 */
	public void toggleMenu() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.commitAllowingStateLoss();
		// Closes any open menu so the new content is visible.
		showContent();
	}
}
