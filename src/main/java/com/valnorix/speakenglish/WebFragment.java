/*
 * Shows one web page with JavaScript enabled, loading the address given under "href" in the
 * fragment's arguments. The progress bar follows the load and is hidden when it reaches 100.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 没有音频的文章：直接显示网页
 */
public class WebFragment extends Fragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_web_fragment, container, false);
		// Final so that the progress callback can reach it.
		final ProgressBar pb_show_web_fragment = (ProgressBar) view.findViewById(R.id.pb_show_web_fragment);
		WebView wv_show_web_fragment = (WebView) view.findViewById(R.id.wv_show_web_fragment);
		wv_show_web_fragment.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page instead of a browser.
		wv_show_web_fragment.setWebViewClient(new WebViewClient());
		wv_show_web_fragment.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_show_web_fragment.setProgress(newProgress);
				if (newProgress == 100) {
					pb_show_web_fragment.setVisibility(View.GONE);
				}
			}
		});
		// The arguments must hold an "href" string before the view is created.
		wv_show_web_fragment.loadUrl(getArguments().getString("href"));
		return view;
	}
}
