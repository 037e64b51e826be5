/*
 * Opens the camera only while the screen is in the foreground and hands each preview frame to a QR
 * decoder until one frame decodes. onResume opens the camera and registers this activity as the
 * frame callback. onPause unregisters it and releases the camera, so the camera field is non-null
 * only between the two calls.
 */
package com.Tools.QRCode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivotra.fivefold.activity.RegistActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code from the camera's preview frames. Started with "isfive" it opens RegistActivity
 * with the code's text as "uid"; otherwise it answers the text as "result".
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {

	/**
	 * Its holder is where the camera draws the live preview.
	 */
	private SurfaceView preview;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		preview = new SurfaceView(this);
		root.addView(preview);
		TextView hint = new TextView(this);
		hint.setText("将二维码放入取景框内，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The field is set before the other calls, so if a later call throws, onPause still
			// finds and releases the opened camera. Any failure here is only printed, and the
			// screen then shows no preview.
			camera = Camera.open();
			camera.setPreviewDisplay(preview.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is removed before stopping, so no frame reaches a released camera.
			// Clearing the field lets the next onResume open the camera again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The luminance source reads the whole frame (left 0, top 0, full preview width and
		// height), not mirrored. It uses the leading Y plane of the default NV21 preview bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Result result;
		try {
			result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false))));
		} catch (Exception e) {
			// A frame with no readable QR code makes decode throw, so the frame is dropped and the
			// next one is tried.
			return;
		}
		// Unregistering right after the first success keeps later frames from being decoded and
		// acted on again.
		camera.setPreviewCallback(null);
		if (getIntent().getBooleanExtra("isfive", false)) {
			startActivity(new Intent(this, RegistActivity.class).putExtra("uid", result.getText()));
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
		}
		// Runs in both branches. In the register branch, the started screen takes this one's
		// place.
		finish();
	}
}
