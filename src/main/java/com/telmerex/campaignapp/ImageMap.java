/*
 * Draws a bitmap stretched to the view's size, outlines each region read from the string-array
 * resource and writes the region's name at its centre. The constructor loads every region into two
 * SparseArrays keyed by the same id. setImageResource sets the bitmap, and the scale factors
 * depend on it. Taps are mapped back into image pixels and matched against the regions, and on a
 * finger lift inside a region every registered handler is told that region's id.
 */
package com.telmerex.campaignapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows an image scaled to the view with clickable regions, read from R.array.map_regions
 * ("id,left,top,right,bottom,name" in the image's own pixels). A tap inside a region calls every
 * handler with that region's id; each region's name is written at its place.
 */
public class ImageMap extends View {

	public interface OnImageMapClickedHandler {
		void onImageMapClicked(int id, ImageMap imageMap);

		void onBubbleClicked(int id);
	}

	private Bitmap image;
	private final SparseArray<String> names = new SparseArray<String>();
	private final SparseArray<Rect> areas = new SparseArray<Rect>();
	private final ArrayList<OnImageMapClickedHandler> handlers = new ArrayList<OnImageMapClickedHandler>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each entry needs at least six comma-separated fields, with integers in the first five; a
		// malformed entry throws here, so the view cannot be built. A repeated id replaces the
		// earlier region and name.
		for (String region : getResources().getStringArray(R.array.map_regions)) {
			String[] f = region.split(",");
			int id = Integer.parseInt(f[0]);
			areas.put(id, new Rect(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4])));
			names.put(id, f[5]);
		}
	}

	public void setImageResource(int resId) {
		image = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void addOnImageMapClickedHandler(OnImageMapClickedHandler handler) {
		handlers.add(handler);
	}

	public String showText(int id) {
		return names.get(id);
	}

	// image pixels per view pixel: the image is stretched to fill the view
	private float scaleX() {
		// Both factors are view pixels per image pixel, and with no image they are 1, so regions
		// are drawn and hit-tested in raw view pixels. Example: a 540-pixel-wide view over a
		// 1080-pixel-wide image gives 0.5, so image x 200 is drawn at view x 100.
		return image == null ? 1 : (float) getWidth() / image.getWidth();
	}

	private float scaleY() {
		return image == null ? 1 : (float) getHeight() / image.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null)
			canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < areas.size(); i++) {
			Rect r = areas.valueAt(i);
			// Maps the region from image pixels into view pixels on each draw, so the outlines
			// follow the view's current size.
			RectF place = new RectF(r.left * scaleX(), r.top * scaleY(), r.right * scaleX(), r.bottom * scaleY());
			paint.setColor(Color.rgb(27, 94, 32));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(place, paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			// names and areas were filled with the same ids, so valueAt(i) in each array belongs
			// to the same region.
			canvas.drawText(names.valueAt(i), place.centerX(), place.centerY(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Dividing undoes the stretch: with a scale of 0.5, a tap at view x 100 becomes image
			// x 200 and is tested against the rectangles from the resource.
			int x = (int) (event.getX() / scaleX());
			int y = (int) (event.getY() / scaleY());
			for (int i = 0; i < areas.size(); i++) {
				// Every region that holds the point fires, so a tap where regions overlap reaches
				// the handlers once per region, each time with a different id. Rect.contains
				// leaves out the right and bottom edges.
				if (areas.valueAt(i).contains(x, y)) {
					for (OnImageMapClickedHandler handler : handlers)
						handler.onImageMapClicked(areas.keyAt(i), this);
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture with this view,
		// so the ACTION_UP reaches it.
		return true;
	}
}
