/*
 * Holder pairing a tab title with its Fragment; nothing is created here, and both stay null until
 * set.
 */
package com.cysania.cola.bean;

import android.support.v4.app.Fragment;

/**
 * One tab of a tabbed page: its title and its fragment.
 */
public class CommonTabBean {
	private String title;
	private Fragment fragment;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
