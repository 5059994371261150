/*
 * Fragment tab that shows a circuit's description text and loads its picture from the image
 * address given in its arguments. onCreateView reads the arguments, sets the text, then configures
 * the shared Universal Image Loader instance before asking it to display the image into the
 * ImageView.
 */
package org.demo.imotocross;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CircuitoInfoTab extends Fragment {
	private ImageView image;
	private String descr, imm, meteo, tipo;
	private TextView tv1;
	int gara;
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circuitotab, container, false);

		// The host must supply arguments; desc and imm are the values that fill the view.
		Bundle arguments = getArguments();
		descr = arguments.getString("desc");
		imm = arguments.getString("imm");
		gara = arguments.getInt("gara");
		tipo = arguments.getString("tipo");
		meteo = arguments.getString("meteo");

		Log.d(descr, descr);
		image = (ImageView) view.findViewById(R.id.imagecirc);
		tv1 = (TextView) view.findViewById(R.id.textView1);

		tv1.setText(descr);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();

		// init has to run on the singleton before displayImage, so it is done here each time the
		// view is created.
		ImageLoader.getInstance().init(config);

		// All the listener callbacks are empty, so a failed or cancelled load only leaves the
		// image view as the layout defines it.
		ImageLoader.getInstance().displayImage(imm, image,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});


		return view;
	}



}
