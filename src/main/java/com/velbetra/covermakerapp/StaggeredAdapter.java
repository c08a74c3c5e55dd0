package com.velbetra.covermakerapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The online cover grid: one cell per thumbnail URL, shown in the cell's ImageView (imageViewId)
 * through the ImageLoader that OnlineCoverList configures.
 */
public class StaggeredAdapter extends ArrayAdapter<String> {

	int imageViewId;

	public StaggeredAdapter(Context context, int imageViewId,
			ArrayList<String> urls) {
		super(context, imageViewId, urls);
		this.imageViewId = imageViewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_online_cover, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(imageViewId);
		ImageLoader.getInstance().displayImage(getItem(position), img);
		return convertView;
	}
}
