/*
 * Lists the strip counts 1 to 10 and, on a tap, stores the chosen count in the static
 * Const.numberOfImages before starting MakeAutoCover. The intent carries no extras, so the count
 * reaches the editor only through Const.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Picks how many strips an auto cover has, 1 to 10 as Const.AutoCoverSize handles, and opens
 * MakeAutoCover.
 */
public class SelectNumberOfImages extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_number_of_images);

		// Row labels are the strings "1" to "10", so the row at position i stands for i + 1
		// strips.
		String[] arrNumberOfImages = new String[10];
		for (int i = 0; i < arrNumberOfImages.length; i++) {
			arrNumberOfImages[i] = String.valueOf(i + 1);
		}
		ListView lvNumberOfImages = (ListView) findViewById(R.id.lvNumberOfImages);
		lvNumberOfImages.setAdapter(new ArrayAdapter<String>(this,
				R.layout.item_number_of_image, R.id.txt, arrNumberOfImages));
		lvNumberOfImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are zero-based: tapping the top row, position 0, stores 1.
				Const.numberOfImages = position + 1;
				startActivity(new Intent(SelectNumberOfImages.this,
						MakeAutoCover.class));
			}
		});
	}
}
