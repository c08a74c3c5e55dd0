/*
 * Shows a paged grid of cover images for the platform chosen in Const.coverType, fetched as JSON
 * from Const.photoListUrl. onCreate picks a name filter, sets up the ads and the image loader, and
 * starts getImages. Each Next or Previous tap sets type and starts loadMore, which follows the
 * stored paging link. Both tasks rebuild the static imgUrls and imgUrlsLarge lists and the next
 * and previous links, then their onPostExecute puts a fresh adapter on the grid. A grid tap opens
 * OnlineCoverView with only the tapped position as an extra.
 */
package com.velbetra.covermakerapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineCoverList extends Activity implements View.OnClickListener {
	Context mContext;
	GridView gvCoverList;
	ImageView imgcategory, imgNext, imgPrevious;
	TextView txtPage;
	RelativeLayout rlBack;
	Drawable drawableRound;
	/**
	 * Page number shown to the user. It starts at 1 and is moved by loadMore, not read from the
	 * server response.
	 */
	int page = 1;
	/**
	 * Paging direction for the next loadMore: 0 follows strNextUrl and any other value follows
	 * strBackUrl. onClick sets it before starting the task.
	 */
	int type = 0;
	/**
	 * Thumbnail URLs for the grid and full-size URLs, added in the same loop pass so index i in
	 * one list belongs to the same item as index i in the other. They are static so other classes
	 * can reach them, and each fetch replaces both lists.
	 */
	public static ArrayList<String> imgUrls;
	public static ArrayList<String> imgUrlsLarge;
	StaggeredAdapter adapter;
	/**
	 * Paging links from the last response. An empty string means there is no page in that
	 * direction, and onClick checks for that before fetching.
	 */
	String strNextUrl = "";
	String strBackUrl = "";
	boolean tapsAllowed = true;
	/**
	 * Substring matched against each item's name. onCreate sets it from Const.coverType.
	 */
	String strType = "facebookcover";
	InterstitialAd interstitial;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_cover_list);
		mContext = this;

		// Const.adCount is shared with the other screens, so the interstitial is requested only
		// when the shared count is a multiple of six. For example, counts 6 and 12 request one and
		// count 7 does not.
		Const.adCount++;
		if (Const.adCount % 6 == 0) {
			interstitial = new InterstitialAd(this);
			// Insert Ad Unit id below
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}
			});
		}
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner stays hidden until an ad loads, so a failed load leaves no empty slot.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		// Any coverType outside 0 to 3 keeps the default facebookcover filter. For example,
		// coverType 2 selects googlepluscover, so only items whose name contains that text are
		// listed.
		if (Const.coverType == 0) {
			strType = "facebookcover";
		} else if (Const.coverType == 1) {
			strType = "twittercover";
		} else if (Const.coverType == 2) {
			strType = "googlepluscover";
		} else if (Const.coverType == 3) {
			strType = "youtubecover";
		}

		// Images are cached in memory and on disk and fade in over 1000 ms. These options become
		// the loader's defaults.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(1000)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
		imgcategory = (ImageView) findViewById(R.id.imgcategory);
		imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
		imgNext = (ImageView) findViewById(R.id.imgNext);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		gvCoverList = (GridView) findViewById(R.id.gvCoverList);
		txtPage = (TextView) findViewById(R.id.txtPage);
		drawableRound = getResources().getDrawable(R.drawable.circle_fb);

		if (Const.coverType == 0) {
			imgcategory.setImageResource(R.drawable.ic_fb);
		} else if (Const.coverType == 1) {
			imgcategory.setImageResource(R.drawable.ic_twitter);
		} else if (Const.coverType == 2) {
			imgcategory.setImageResource(R.drawable.ic_google);
		} else if (Const.coverType == 3) {
			imgcategory.setImageResource(R.drawable.ic_youtube);
		}

		txtPage.setText("Page " + page);

		// Only this first load checks connectivity. When offline, the grid stays empty and both
		// paging links keep their empty start values, so Next and Previous only show the
		// no-more-images toast.
		if (isOnline()) {
			getImages gi = new getImages();
			gi.execute();
		} else {
			Toast.makeText(mContext, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}

		rlBack.setOnClickListener(this);
		imgPrevious.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		gvCoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// tapsAllowed is false while loadMore runs, so taps are ignored while imgUrls is being
				// replaced.
				if (tapsAllowed) {
					Intent display = new Intent(mContext, OnlineCoverView.class);
					display.putExtra("pos", position);
					startActivity(display);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		} else if (v.getId() == R.id.imgPrevious) {
			type = 1;
			if (!strBackUrl.equals("")) {
				loadMore lm = new loadMore();
				lm.execute();
			} else {
				Toast.makeText(mContext, "No more images to load.",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == R.id.imgNext) {
			type = 0;
			if (!strNextUrl.equals("")) {
				loadMore lm = new loadMore();
				lm.execute();
			} else {
				Toast.makeText(mContext, "No more images to load.",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Returns true when there is an active network that is connected or connecting, and false when
	 * there is no active network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches the first page. A non-cancelable progress dialog blocks the screen while the request
	 * and parsing run in the background, then the grid adapter is installed on the UI thread.
	 */
	class getImages extends AsyncTask<Void, Void, Void> {
		ProgressDialog pdia;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(mContext);
			pdia.setMessage("loading...");
			pdia.setCancelable(false);
			pdia.setCanceledOnTouchOutside(false);
			pdia.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(
						Const.photoListUrl);

				HttpResponse hr = hc.execute(hg);
				HttpEntity he = hr.getEntity();
				String json = EntityUtils.toString(he);
				// Each call builds its own DefaultHttpClient, and the client is shut down as soon
				// as the body has been read.
				hc.getConnectionManager().shutdown();

				JSONObject jobj = new JSONObject(json);
				JSONArray jarr = jobj.getJSONArray("data");
				imgUrls = new ArrayList<String>();
				imgUrlsLarge = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject item = jarr.getJSONObject(i);
					// Items whose name lacks strType are skipped, so a page can yield fewer
					// thumbnails than data entries, or none at all.
					if (item.getString("name").contains(strType)) {
						JSONArray imgArr = item.getJSONArray("images");
						// The thumbnail is the second-to-last entry of images and the large image
						// is the first. With five entries, that is index 3 and index 0. With fewer
						// than two entries, getJSONObject throws and the outer catch ends parsing.
						JSONObject img = imgArr
								.getJSONObject(imgArr.length() - 2);
						imgUrls.add(img.getString("source"));
						JSONObject img1 = imgArr.getJSONObject(0);
						imgUrlsLarge.add(img1.getString("source"));
						Log.d("test",
								img1.getString("width") + ":"
										+ img1.getString("height"));
					}

				}
				// A missing paging object or key throws, and the link becomes an empty string, so
				// the matching button reports that there are no more images.
				try {
					strNextUrl = jobj.getJSONObject("paging").getString("next");
				} catch (Exception e) {
					e.printStackTrace();
					strNextUrl = "";
				}
				try {
					strBackUrl = jobj.getJSONObject("paging").getString(
							"previous");
				} catch (Exception e) {
					e.printStackTrace();
					strBackUrl = "";
				}

			} catch (Exception e) {
				// A network or parse failure is only logged. The lists keep whatever they held
				// when the exception was thrown.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdia.dismiss();
			// If the fetch failed before imgUrls was reassigned, the adapter receives the static
			// field's earlier value, which is null if no fetch has assigned it yet.
			adapter = new StaggeredAdapter(mContext, R.id.img, imgUrls);
			gvCoverList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the neighbouring page chosen by type and parses it the same way as getImages. The
	 * controls stay locked while it runs.
	 */
	class loadMore extends AsyncTask<Void, Void, Void> {
		ProgressDialog pdia;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(mContext);
			pdia.setMessage("loading...");
			pdia.setCancelable(false);
			pdia.setCanceledOnTouchOutside(false);
			pdia.show();
			// The page number moves before the request and is moved back if the request fails.
			if (type == 0) {
				page++;
			} else {
				page--;
			}
			// Disabling both buttons stops a second loadMore from starting and moving page again
			// before this one finishes.
			imgNext.setEnabled(false);
			imgPrevious.setEnabled(false);
			tapsAllowed = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg;
				// onClick set type before execute, and the buttons are disabled, so type cannot
				// change through them while this task runs.
				if (type == 0) {
					hg = new HttpGet(strNextUrl);
				} else {
					hg = new HttpGet(strBackUrl);
				}

				HttpResponse hr = hc.execute(hg);
				HttpEntity he = hr.getEntity();
				String json = EntityUtils.toString(he);
				hc.getConnectionManager().shutdown();

				JSONObject jobj = new JSONObject(json);
				JSONArray jarr = jobj.getJSONArray("data");
				imgUrls = new ArrayList<String>();
				imgUrlsLarge = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject item = jarr.getJSONObject(i);
					// Later pages keep the same names as the first page.
					if (item.getString("name").contains(strType)) {
						JSONArray imgArr = item.getJSONArray("images");
						JSONObject img = imgArr
								.getJSONObject(imgArr.length() - 2);
						imgUrls.add(img.getString("source"));
						JSONObject img1 = imgArr.getJSONObject(0);
						imgUrlsLarge.add(img1.getString("source"));
						Log.d("test",
								img1.getString("width") + ":"
										+ img1.getString("height"));
					}

				}
				try {
					strNextUrl = jobj.getJSONObject("paging").getString("next");
				} catch (Exception e) {
					e.printStackTrace();
					strNextUrl = "";
				}
				try {
					strBackUrl = jobj.getJSONObject("paging").getString(
							"previous");
				} catch (Exception e) {
					e.printStackTrace();
					strBackUrl = "";
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Worked example: Next from page 3 set page to 4 in onPreExecute, and a failure
				// here returns it to 3. Previous from 3 set page to 2, and a failure returns it to
				// 3. This catch also covers parse errors that happen after the lists were
				// replaced.
				page += type == 0 ? -1 : 1;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdia.dismiss();
			// The controls are unlocked whether or not the fetch succeeded. The page label is
			// refreshed last so it shows any rollback.
			imgNext.setEnabled(true);
			imgPrevious.setEnabled(true);
			tapsAllowed = true;
			adapter = new StaggeredAdapter(mContext, R.id.img, imgUrls);
			gvCoverList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			txtPage.setText("Page " + page);
		}
	}

}
