/*
 * Shows one image, given by a Uri, in a zoomable view: newInstance stores the Uri in the fragment
 * arguments, onCreate reads it back, and onViewCreated has Glide load it into the layout's
 * PinchImageView.
 */
package mobi.alriro.common.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import resources.common.ids.LayoutIds;
import resources.common.ids.ViewIds;

public class UriPageFragment extends Fragment {


	private Uri uri;
	/**
	 * Passing the Uri through arguments lets it survive the framework recreating the fragment.
	 */
	public static UriPageFragment newInstance(Uri uri) {
		UriPageFragment fragment = new UriPageFragment();
		Bundle args = new Bundle();
		args.putParcelable("uri",uri);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments uri stays null.
		if (getArguments() != null) {
			uri = getArguments().getParcelable("uri");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_uri_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PinchImageView showView = view.findViewById(ViewIds.pinch_image_view);
		com.bumptech.glide.Glide.with(this).load(uri).into(showView);
	}

}
