/*
 * Builds the collage editing surface: an inflated layout of photo placeholders, a collage overlay
 * bitmap, a container of movable text and image stickers, and a border overlay on top. Tapping an
 * empty placeholder opens a gallery or camera dialog whose result goes to the hosting Activity;
 * tapping a filled one shows a change/cancel popup. Chosen images are loaded with Universal Image
 * Loader and recorded in EditorMenuActivity2.imageViewsUri. Several fields are static and shared
 * with other classes, so the selected placeholder and focused sticker belong to the class, not to
 * one container.
 */
package com.melverix.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melverix.CollageSelectorActivity;
import com.melverix.EditorMenuActivity2;
import com.melverix.R;
import com.melverix.helpers.FilesUtils;
import com.melverix.helpers.L;
import com.melverix.popup.ActionItem;
import com.melverix.popup.QuickAction;

import java.util.Random;

public class CollageContainer extends RelativeLayout {

	private Context mContext;
	private ImageView collage;
	private RelativeLayout extras_container;
	private ImageView border;
	/**
	 * Counts placeholders filled for the first time through addImageToPlaceHolder; replacing an
	 * image does not increment it.
	 */
	public static int totalSetImages = 0;
	/**
	 * Id of the placeholder last tapped. addImageToPlaceHolder and setImage both target this id,
	 * so a tap must set it before an image result is applied.
	 */
	public static int selectedImageViewId;
	/**
	 * Holds the id last passed to resetViews, the sticker whose remove button is meant to be
	 * showing.
	 */
	public static int focusedViewIdGlobal = -77;
	/**
	 * Incremented once per TouchImageView found by traverseImageViews, summed over every layout
	 * passed to setCollageLayout.
	 */
	public static int totlaImageView = 0;

	private QuickAction quickAction;

	public CollageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(attrs, 0);
	}

	public CollageContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(attrs, defStyle);
	}

	/**
	 * Root view captured in init. resetViews searches from here when given null, and because it is
	 * static it reflects whichever container was constructed last.
	 */
	private static View mainViewCC;
	/**
	 * Untextured collage bitmap kept by setCollage, so that setTexture can mask textures against
	 * it or restore it.
	 */
	private Bitmap collageBM;

	private void init(AttributeSet attrs, int defStyle) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		mainViewCC = getRootView();

		border = new ImageView(getContext());
		collage = new ImageView(getContext());
		extras_container = new RelativeLayout(getContext());

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		extras_container.setLayoutParams(lp);

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ActionItem addAction = new ActionItem(2, "CHANGE", getResources().getDrawable(R.drawable.ic_popup_change));
		ActionItem closeAction = new ActionItem(3, "CANCEL", getResources().getDrawable(R.drawable.menu_cancel));

		quickAction = new QuickAction(mContext, 1);
		quickAction.addActionItem(addAction);
		quickAction.addActionItem(closeAction);

		// setup the action item click listener
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				if (actionId == 2) {
					openPhotoPicker();
				}

			}
		});

		// Only the sticker container is added here; the overlays and the placeholder layout are
		// added later by their setters.
		addView(extras_container);
	}

	/**
	 * Each bringChildToFront moves a child to the end of the child list. After these three calls
	 * the border is topmost, the stickers lie below it and the collage below them, with any
	 * placeholder layout under all three.
	 */
	private void bringAssetsToFront() {
		bringChildToFront(collage);
		bringChildToFront(extras_container);
		bringChildToFront(border);

		requestLayout();
		invalidate();
	}

	private LayoutInflater inflater;

	private void addOverlay(ImageView overLay, Bitmap bm) {
		// Removing the view first lets the same ImageView be added again on repeated calls, since
		// adding a view that already has a parent throws IllegalStateException.
		this.removeView(overLay);

		overLay.setImageBitmap(bm);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		overLay.setLayoutParams(lp);

		addView(overLay);

		bringAssetsToFront();
	}

	/**
	 * Squares the container to the smaller of its current width and height, with 12 px margins on
	 * the left, top and right; for example, 1080 x 1500 becomes 1080 x 1080. It reads the laid-out
	 * size, so before the first layout both values are 0 and the result is a 0 x 0 square. The
	 * LinearLayout params assume the parent is a LinearLayout.
	 */
	public void reSize() {
		int width = getWidth();
		int height = getHeight();

		L.v("zzz width-->" + width + "  height-->" + height);

		if (width < height) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.setMargins(12, 12, 12, 0);
			setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.setMargins(12, 12, 12, 0);
			setLayoutParams(lp);
		}
	}

	/**
	 * Inflates the layout resource without a parent, wires every TouchImageView in it for taps,
	 * and then adds it. It is added after extras_container, so it sits above the stickers until
	 * bringAssetsToFront runs again.
	 */
	public void setCollageLayout(int id) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		extras_container.setLayoutParams(lp);

		View collageLayout = inflater.inflate(id, null);
		collageLayout.setLayoutParams(lp);

		traverseImageViews((ViewGroup) collageLayout);
		addView(collageLayout);
	}

	/**
	 * Shows the collage overlay and makes it consume touches only where it is opaque, so taps on
	 * its transparent cut-outs fall through to the placeholders beneath.
	 */
	public void setCollage(Bitmap bm) {
		collageBM = bm;
		addOverlay(collage, bm);
		collage.setDrawingCacheEnabled(true);
		collage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The drawing cache is copied on every touch event so that the pixel under the
				// finger can be read.
				Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
				int pixel = 0;
				// A touch outside the bitmap makes getPixel throw; pixel then stays 0, and the
				// touch passes through as if it were transparent.
				try {
					pixel = bitmap.getPixel((int) event.getX(), (int) event.getY());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// consume the touch only on non-transparent pixels of the collage
				return (pixel != 0) ? true : false;
			}
		});

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Returns an id from 1 to 9999, using a new Random on each call.
	 */
	private int randomViewId() {
		Random r = new Random();
		return r.nextInt(9999) + 1;
	}

	/**
	 * Adds a text sticker. resetViews runs before the new view joins the hierarchy, so every
	 * existing sticker hides its remove button while the new one keeps its button visible by
	 * default.
	 */
	public void addText(String text) {
		RemovableTextView iv = new RemovableTextView(getContext());
		int id = randomViewId();
		resetViews(null, id);
		iv.setId(id);

		iv.setText(text);
		extras_container.addView(iv);
		bringAssetsToFront();
	}

	/**
	 * Adds an image sticker, with the same focus handling as addText.
	 */
	public void addEmotion(Bitmap emotionBitmap) {
		RemovableImageView iv = new RemovableImageView(getContext());
		int id = randomViewId();
		resetViews(null, id);
		iv.setId(id);
		iv.setImage(emotionBitmap);
		extras_container.addView(iv);
		bringAssetsToFront();
	}

	/**
	 * Walks the tree depth first, tagging each TouchImageView with its own id and giving it a
	 * click handler; any other ViewGroup is searched recursively. Always returns null.
	 */
	private TouchImageView traverseImageViews(ViewGroup v) {
		for (int i = 0; i < v.getChildCount(); i++) {
			View child = v.getChildAt(i);
			if (child instanceof TouchImageView) {
				final TouchImageView imageView = (TouchImageView) child;
				imageView.setTag(imageView.getId());
				totlaImageView++;

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						selectedImageViewId = (Integer) v.getTag();
						if (imageView.hasImage()) {
							quickAction.show(v);
							quickAction.setAnimStyle(3);
						} else {
							openPhotoPicker();
						}
					}

				});

			} else if (child instanceof ViewGroup) {
				traverseImageViews((ViewGroup) child);
			}
		}
		return null;
	}

	/**
	 * Gives focus to the Removable view whose id matches and takes it from all the others,
	 * searching from mainViewCC when v is null. A Removable view is never searched inside, because
	 * it is tested before the ViewGroup branch. Always returns null.
	 */
	public static View resetViews(ViewGroup v, int id) {
		focusedViewIdGlobal = id;
		if (v == null) {
			v = (ViewGroup) mainViewCC;
		}

		for (int i = 0; i < v.getChildCount(); i++) {
			View child = v.getChildAt(i);

			if (child instanceof RemovableImageView) {
				if (child.getId() == id) {
					((RemovableImageView) child).setFocus();
				} else {
					((RemovableImageView) child).removeFocus();
				}
			} else if (child instanceof RemovableTextView) {

				if (child.getId() == id) {
					((RemovableTextView) child).setFocus();
				} else {
					((RemovableTextView) child).removeFocus();
				}
			} else if (child instanceof ViewGroup) {
				resetViews((ViewGroup) child, id);
			}
		}

		return null;
	}

	/**
	 * Shows a three-choice dialog. The gallery and camera choices start activities for result on
	 * mContext, with request codes 777 and 888, so mContext must be an Activity or the cast fails.
	 * Every choice dismisses the dialog.
	 */
	private void openPhotoPicker() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_select_image);

		TextView gallery = dialog.findViewById(R.id.tv_dialog_gallery);

		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				L.v("Gallery Clicked");
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);
				galleryIntent.setType("image/*");

				((Activity) mContext).startActivityForResult(galleryIntent, 777);

				dialog.dismiss();
			}
		});

		TextView camera = dialog.findViewById(R.id.tv_dialog_camera);

		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				L.v("Camera Clicked");

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera is launched only when some app can handle the capture intent; the
				// photo is written to the Uri from FilesUtils instead of being returned as a
				// thumbnail.
				if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FilesUtils.getOutputMediaFileUri(getContext()));
					cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					((Activity) mContext).startActivityForResult(cameraIntent, 888);
				} else {
					L.v("No Camera App Found");
				}

				dialog.dismiss();
			}
		});

		TextView cancel = dialog.findViewById(R.id.tv_dialog_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Applies a picked image to the placeholder last tapped. The counters rise only when that
	 * placeholder was empty, so changing an existing photo leaves them unchanged.
	 */
	public void addImageToPlaceHolder(Uri imageUri) {
		TouchImageView iv = findViewById(CollageContainer.selectedImageViewId);
		if (iv == null) {
			L.v("iv == null");
		} else {
			if (iv.hasImage()) {
				L.v("Imageview has image, changing the image");
			} else {
				totalSetImages++;
				CollageSelectorActivity.totalImagesAdded++;
			}

			setImage(imageUri, iv);
		}
	}

	/**
	 * Starts an asynchronous load into iv only when the shared Uri map, uri and iv are all
	 * non-null. It then records the Uri under selectedImageViewId, not under the id of iv.
	 */
	public void setImage(Uri uri, TouchImageView iv) {
		if (EditorMenuActivity2.imageViewsUri == null) {
			L.e("EditorMenuActivity2.imageViewsUri == null");
		} else {
			if (uri == null) {
				L.e("uri == null");
			} else {
				L.e("uri != null");
				if (iv == null) {
					L.e("iv == null");
				} else {

					L.v("UIL uri-->" + uri);
					L.v("UIL uri.getPath-->" + uri.getPath());

					iv.setCanClick(true);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					builder.cacheInMemory(true);
					builder.cacheOnDisk(true);
					builder.considerExifParams(true);
					// IN_SAMPLE_INT decodes with an integer sample size, and RGB_565 uses 2 bytes
					// per pixel instead of 4, which halves the memory each loaded photo takes.
					builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
					builder.bitmapConfig(Bitmap.Config.RGB_565);
					DisplayImageOptions options = builder.build();

					ImageLoader.getInstance().displayImage(uri.toString(), iv, options);
					// The placeholder is marked as filled as soon as the load is requested, before
					// the load completes.
					iv.setHasImage(true);

					EditorMenuActivity2.imageViewsUri.put(selectedImageViewId, uri);
					EditorMenuActivity2.lastClickedImageViewId = selectedImageViewId;

					bringAssetsToFront();
					System.gc();
				}
			}
		}
	}

	public void setBorder(Bitmap bm) {
		addOverlay(border, bm);
	}

	/**
	 * Fills the opaque areas of the collage with the texture; a null texture restores the plain
	 * collage. setCollage must be called first, because collageBM supplies both the size and the
	 * mask.
	 */
	public void setTexture(Bitmap texture) {

		if (texture == null) {
			collage.setImageBitmap(collageBM);
			return;
		}

		int width = collageBM.getWidth();

		int height = collageBM.getHeight();

		// The texture is stretched to the collage size whatever its aspect ratio; for example, a
		// 300 x 200 texture is drawn at 600 x 600 on a 600 x 600 collage.
		Bitmap texture_nw = Bitmap.createScaledBitmap(texture, width, height, true);

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// mask the texture with the collage shape
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the texture already drawn only where the collage is opaque, scaled by the
		// collage's alpha, and clears it where the collage is transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(texture_nw, 0, 0, null);
		mCanvas.drawBitmap(collageBM, 0, 0, paint);
		paint.setXfermode(null);

		collage.setImageBitmap(result);
		collage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
