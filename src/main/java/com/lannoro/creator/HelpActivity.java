/*
 * Full-screen help page with three text links. Tapping one opens the text it displays as a URL
 * through ACTION_VIEW, so each shown text must be a full address that some installed app can
 * handle.
 */
package com.lannoro.creator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class HelpActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		findViewById(R.id.lannoro_forum).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The target is the view's own text, so changing the displayed string
						// changes where the link goes. If no app can handle the URL, startActivity
						// throws ActivityNotFoundException.
						HelpActivity.this.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(((TextView) v).getText()
												.toString())));
					}
				});
		findViewById(R.id.lannoro_faq).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpActivity.this.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(((TextView) v).getText()
												.toString())));
					}
				});
		findViewById(R.id.lannoro_tutorials).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HelpActivity.this.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(((TextView) v).getText()
												.toString())));
					}
				});
	}
}
