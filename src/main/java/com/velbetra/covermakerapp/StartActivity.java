/*
 * Records the chosen platform in the static Const.coverType and moves on to SelectCoverType; the
 * choice travels only through Const, not through the intent.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The launcher: picks the platform whose cover is made (Const.coverType 0 Facebook, 1 Twitter, 2
 * Google+, 3 YouTube) and opens SelectCoverType.
 */
public class StartActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);

		findViewById(R.id.txtFacebook).setOnClickListener(this);
		findViewById(R.id.txtTwitter).setOnClickListener(this);
		findViewById(R.id.txtGoogle).setOnClickListener(this);
		findViewById(R.id.txtYoutube).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtFacebook) {
			Const.coverType = 0;
		} else if (v.getId() == R.id.txtTwitter) {
			Const.coverType = 1;
		} else if (v.getId() == R.id.txtGoogle) {
			Const.coverType = 2;
		} else if (v.getId() == R.id.txtYoutube) {
			Const.coverType = 3;
		}
		// Runs after whichever branch matched; only the four platform views are registered, so
		// each start follows one of the four assignments.
		startActivity(new Intent(this, SelectCoverType.class));
	}
}
