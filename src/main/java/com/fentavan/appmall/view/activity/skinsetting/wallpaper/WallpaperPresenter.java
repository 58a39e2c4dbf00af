/*
 * Lists the wallpapers packaged in the launcher app, previews the one picked in a thumbnail
 * gallery and applies it as the system wallpaper. setup must follow setBinding. It reads the
 * launcher's "wallpapers" array into index-aligned lists of full-size and thumbnail ids, fills the
 * gallery and puts a centring drawable behind the preview. Each selection starts a DecodeTask and
 * cancels any unfinished one. The set button hands the full-size bitmap to WallpaperManager off
 * the main thread, then hides the progress bar, records the id and shows a toast.
 */
package com.fentavan.appmall.view.activity.skinsetting.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.WallpaperSetBinding;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;

import java.util.ArrayList;

public class WallpaperPresenter extends BasePresenter<WallpaperView, WallpaperModel> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private WallpaperDrawable drawable;
	private DecodeTask decodeTask;
	private WallpaperSetBinding binding;
	/**
	 * Index i here and in thumbIds refers to the same wallpaper, because loadWallpapers adds to
	 * both lists together or to neither.
	 */
	private ArrayList<Integer> resIds = new ArrayList<>();

	private ArrayList<Integer> thumbIds = new ArrayList<>();
	private int selectedIndex = 0;
	private Bitmap wallpaperBitmap = null;
	/**
	 * Context of the launcher package, used to resolve every resource id held in resIds and
	 * thumbIds.
	 */
	private Context launcherContext;



	public WallpaperPresenter(Fragment context) {
		super(context);
		super.setModel(new WallpaperModel(this));
	}

	private void loadWallpapers() {
		try {
			String launcherPackageName = SystemProperties.get("persist.nwd.launcher.default", "com.android.launcher");
			launcherContext = context.createPackageContext(launcherPackageName, Context.CONTEXT_IGNORE_SECURITY);
			if (launcherContext != null) {
				Resources res = launcherContext.getResources();
				// If the launcher has no "wallpapers" array, getIdentifier returns 0 and
				// getStringArray throws. The outer catch swallows that and both lists stay empty.
				String[] wallpapers = res.getStringArray(res.getIdentifier("wallpapers", "array", launcherPackageName));
				for (String wallpaperName : wallpapers) {
					int resId = res.getIdentifier(wallpaperName, "drawable", launcherPackageName);
					if (resId == 0)
						continue;
					// A wallpaper is kept only when "<name>_small" also exists. For entries "a"
					// and "b" where only "a_small" exists, "b" is skipped, so both lists hold just
					// "a" at index 0.
					int thumbId = res.getIdentifier(wallpaperName + "_small", "drawable", launcherPackageName);
					if (thumbId != 0) {
						thumbIds.add(thumbId);
						resIds.add(resId);
						AppLog.logDebugWithTag("LaunwallpaperP", "Res add: [" + launcherPackageName + "]: " + wallpaperName + " (" + resId + ")");
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
	}

	public void release() {
		try {
			thumbIds.clear();
			thumbIds = null;
			resIds.clear();
			resIds = null;
			// decodeTask is only dropped here, not cancelled. A decode that reaches resIds after
			// this fails inside doInBackground and returns null, which onPostExecute ignores.
			decodeTask = null;
			if (wallpaperBitmap != null) {
				wallpaperBitmap.recycle();
				wallpaperBitmap = null;
			}
			drawable = null;
			binding = null;
			launcherContext = null;
			view = null;
			model = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_theme_mall:
				AppUtils.startActivityNewTask(context, MainActivity.class);
				break;
			case R.id.btn_set_wallpaper:
				setWallpaper(selectedIndex);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		selectedIndex = position;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		selectedIndex = i;
		// Only the latest selection reaches the preview. When the user moves from item 1 to 3
		// before the decode for 2 finishes, that decode is cancelled and only 3 is shown.
		if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
			decodeTask.cancelDecode();
		}
		decodeTask = (DecodeTask) new DecodeTask().execute(i);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	private void setWallpaper(final int index) {
		AppLog.logDebugWithTag("LaunwallpaperP", "setWallpaper: " + index);
		binding.progressBar.setVisibility(View.VISIBLE);
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					// With no wallpapers loaded, resIds.get throws for the default selectedIndex
					// of 0. That failure is caught and logged like any other below.
					WallpaperManager wm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
					// The full-size drawable is expected to be a BitmapDrawable. Any other type
					// throws a cast error, which is only logged.
					// read now: release() clears resIds, also during the delay below
					final int resId = resIds.get(index);
					BitmapDrawable resource = (BitmapDrawable) ContextCompat.getDrawable(launcherContext, resId);
					Bitmap bitmap = resource.getBitmap();
					wm.setBitmap(bitmap);
					// The follow-up runs back on the main thread after 200 ms. binding is checked
					// because release may have cleared it during the delay.
					TaskExecutor.runOnMainThreadDelayed(new Runnable() {
						@Override
						public void run() {
							if (binding != null) {
								binding.progressBar.setVisibility(View.GONE);
							}
							Settings.System.putString(context.getContentResolver(), "nwd_wallpaper", String.valueOf(resId));
							ToastUtils.showToast(context, "壁纸设置成功");
						}
					}, 200L);
				} catch (Throwable ex) {
					AppLog.logError("LaunwallpaperP", "=Failed to set wallpaper: " + ex);
				}
			}
		});

	}

	// 将预览图居中绘制
	static class WallpaperDrawable extends Drawable {
		Bitmap bitmap;
		int height;
		int width;

		WallpaperDrawable() {
		}

		void setBitmap(Bitmap newBitmap) {
			bitmap = newBitmap;
			if (newBitmap == null) {
				return;
			}
			width = newBitmap.getWidth();
			height = bitmap.getHeight();
		}

		public void draw(Canvas canvas) {
			if (bitmap == null) {
				return;
			}
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			// The bitmap is drawn at its own size, centred. A 1280x720 bitmap on a 1920x1080
			// canvas gets left 320 and top 180. A bitmap larger than the canvas gets negative
			// offsets and is cropped equally on both sides.
			int left = (w - width) / 2;
			int top = (h - height) / 2;
			canvas.drawBitmap(bitmap, left, top, null);
		}

		public void setAlpha(int alpha) {
		}

		public void setColorFilter(ColorFilter cf) {
		}

		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}
	}

	class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {
		BitmapFactory.Options options;

		DecodeTask() {
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}


		@Override
		protected Bitmap doInBackground(Integer... params) {
			try {
				// params[0] is the gallery position, used directly as an index into resIds.
				// Out-of-memory and other failures return null, so the previous preview stays in
				// place.
				return BitmapFactory.decodeResource(launcherContext.getResources(), resIds.get(params[0].intValue()), options);
			} catch (OutOfMemoryError | Exception e) {
				return null;
			}
		}

		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			// mCancel is set by requestCancelDecode. A bitmap decoded despite that request, or after
			// release(), is recycled instead of shown.
			if (!options.mCancel && binding != null) {
				// The old preview bitmap is recycled before the new one replaces it. Clearing
				// decodeTask then marks that no decode is pending.
				if (wallpaperBitmap != null) {
					wallpaperBitmap.recycle();
				}
				View v = binding.launcherWallpaperLayout;
				if (v != null) {
					wallpaperBitmap = bitmap;
					drawable.setBitmap(bitmap);
					v.postInvalidate();
				} else {
					wallpaperBitmap = null;
					drawable.setBitmap(null);
				}
				decodeTask = null;
			} else {
				bitmap.recycle();
			}
		}

		void cancelDecode() {
			options.requestCancelDecode();
			super.cancel(true);
		}
	}


	public void setup() {
		drawable = new WallpaperDrawable();
		// Order matters. drawable must exist before any decode finishes, and loadWallpapers must
		// fill thumbIds before the adapter is attached, since getCount reads its size.
		loadWallpapers();
		binding.setWallpaperButton.setOnClickListener(this);
		binding.galleryWall.setOnItemSelectedListener(this);
		binding.galleryWall.setAdapter(new ThumbnailAdapter(context));
		// With two or more wallpapers the gallery starts on the second one, and through the
		// selection listener that starts the first preview decode.
		if (thumbIds.size() > 1) {
			binding.galleryWall.setSelection(1);
		}
		binding.launcherWallpaperLayout.setBackgroundDrawable(drawable);
		binding.themeMallLayout.setOnClickListener(this);

	}

	public void setBinding(WallpaperSetBinding binding) {
		this.binding = binding;
	}

	private class ThumbnailAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ThumbnailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return thumbIds.size();
		}

		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wallpaper_item, parent, false);
			}
			try {
				ImageView image = convertView.findViewById(R.id.wallpaper);
				int thumbRes = thumbIds.get(position);
				// Thumbnails are resolved through the launcher context because their ids belong to
				// the launcher package. A failure only prints a stack trace, and the cell is still
				// returned.
				image.setImageDrawable(ContextCompat.getDrawable(launcherContext, thumbRes));
				Drawable thumbDrawable = image.getDrawable();
				if (thumbDrawable != null) {
					thumbDrawable.setDither(true);
				} else {
					AppLog.logError("LaunwallpaperP", "Error decoding thumbnail resId=" + thumbRes + " for wallpaper #" + position);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
