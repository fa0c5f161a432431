/*
 * Shows the saved language and lets the user choose between two fixed labels. The choice is
 * applied to the locale and saved, then onResume is called directly to rebuild the screen. Layout
 * inflation happens in onResume, so this re-inflates the views with the new locale.
 */
package com.lannoro.creator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lannoro.creator.utils.SystemUtils;

public class SettingsActivity extends ParentActivity {

	public final static String LANGUAGE = "language";
	private TextView languageName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onResume() {
	    // Inflated here rather than in onCreate, so the direct onResume call after a language
	    // change reloads the views.
	    setContentView(R.layout.settings);
		super.onResume();
		
		languageName = (TextView) findViewById(R.id.select_lang);
		
		String language = null;

		// null when nothing was saved, and the label keeps its layout text.
		if (SystemUtils.getSelectLanguage(this) != null) {
			language = SystemUtils.getSelectLanguage(this);
			languageName.setText(language);
		}
			
		findViewById(R.id.language_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The display label itself is applied and saved, so renaming a label changes the
				// stored value.
				final CharSequence[] items = {"English", "Bahasa"};

				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("Select language");
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				        SystemUtils.setLocal((String)items[item], SettingsActivity.this);
				        SystemUtils.saveSelectLanguage((String)items[item], SettingsActivity.this);
				        languageName.setText(items[item]);
				        // Calls the lifecycle method directly, running super.onResume again, to
				        // re-inflate the screen in the new language.
				        onResume();
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});
	
	}

}
