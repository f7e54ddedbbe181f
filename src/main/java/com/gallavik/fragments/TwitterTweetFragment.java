package com.gallavik.fragments;

/**
 * The default tab of TwitterMainFragment: the list of Hajj and Umrah tweets, shown the same way
 * as the text search tab.
 */
public class TwitterTweetFragment extends TwitterTweetSearchFragment {

	public static TwitterTweetFragment newInstance() {
		return new TwitterTweetFragment();
	}
}
