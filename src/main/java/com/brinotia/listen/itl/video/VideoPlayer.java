package com.brinotia.listen.itl.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinotia.listen.itl.video.data.VastAd;
import com.brinotia.listen.itl.video.data.VideoDataSource;
import com.brinotia.listen.itl.video.data.VideoFetchTask;
import com.brinotia.listen.util.L;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays a VAST video ad full screen: fetches its media file into the cache folder, plays it with a
 * MediaPlayer, fires the ad's impression, start, complete and skip urls, then shows the boot page
 * (a url or inline HTML). A tap on the video opens its ClickThrough, a link on the boot page is
 * handed to the click listener; the close button or back key ends the ad.
 */
public final class VideoPlayer {
	private static VideoPlayer instance;
	private VideoDataSource dataSource;
	private VideoLoadListener loadListener;
	private VideoPlayListener playListener;
	private VideoClickListener clickListener;
	private Dialog dialog;
	private MediaPlayer player;
	private VastAd video;
	private boolean started;
	private boolean completed;

	private VideoPlayer() {
	}

	public static synchronized VideoPlayer getInstance() {
		if (instance == null) {
			instance = new VideoPlayer();
		}
		return instance;
	}

	public void setDataSource(VideoDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setLoadListener(VideoLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setPlayListener(VideoPlayListener playListener) {
		this.playListener = playListener;
	}

	public void setClickListener(VideoClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void play(final Activity activity, VastAd ad, final String bootHtmlOrUrl, final boolean isUrl) {
		if (ad == null && dataSource != null) {
			ad = dataSource.getVideo();
		}
		if (activity == null || ad == null || !ad.hasHttpMediaUrl()) {
			L.e("AdsMOGO SDK", "VideoPlayer no video to play");
			notifyLoadFailed();
			return;
		}
		release();
		video = ad;
		started = false;
		completed = false;
		final VastAd current = ad;
		final FrameLayout frame = new FrameLayout(activity);
		frame.setBackgroundColor(Color.BLACK);
		final SurfaceView surface = new SurfaceView(activity);
		frame.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		TextView close = new TextView(activity);
		close.setText("X");
		close.setTextColor(Color.WHITE);
		close.setPadding(30, 20, 30, 20);
		frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		surface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(current.getClickUrl())) {
					notifyClick(current.getClickUrl());
				}
			}
		});
		final MediaPlayer mediaPlayer = new MediaPlayer();
		player = mediaPlayer;
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mediaPlayer != player) {
					return;
				}
				started = true;
				mp.start();
				ping(current.getImpressionUrl());
				ping(current.getStartUrl());
				try {
					if (loadListener != null) {
						loadListener.onLoaded("prepared");
					}
					if (playListener != null) {
						playListener.onPlayStarted();
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "VideoPlayer onPrepared err:" + e);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mediaPlayer != player || completed) {
					return;
				}
				completed = true;
				String seconds = playedSeconds();
				ping(current.getCompleteUrl());
				try {
					if (playListener != null) {
						playListener.onPlayCompleted(seconds);
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "VideoPlayer onCompletion err:" + e);
				}
				showBootPage(activity, frame, bootHtmlOrUrl, isUrl);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mediaPlayer != player) {
					return true;
				}
				boolean wasStarted = started;
				release();
				if (wasStarted) {
					try {
						if (playListener != null) {
							playListener.onPlayError("" + what);
						}
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "VideoPlayer onError err:" + e);
					}
				} else {
					notifyLoadFailed();
				}
				return true;
			}
		});
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(frame);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				close();
			}
		});
		dialog.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = fetch(activity, current.getMediaUrl());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mediaPlayer != player) {
							return;
						}
						try {
							if (file == null) {
								throw new Exception("media file not fetched");
							}
							mediaPlayer.setDataSource(file.getAbsolutePath());
							mediaPlayer.prepareAsync();
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "VideoPlayer load err:" + e);
							release();
							notifyLoadFailed();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Close button and back key: mid-play this reports the close with ve "0" and the seconds
	 * played; after completion it only removes the boot page.
	 */
	private void close() {
		if (player == null && dialog == null) {
			return;
		}
		boolean midPlay = started && !completed;
		String seconds = playedSeconds();
		VastAd ad = video;
		release();
		if (midPlay) {
			ping(ad.getSkipUrl());
			try {
				if (playListener != null) {
					playListener.onPlayClosed("0", seconds);
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "VideoPlayer onPlayClosed err:" + e);
			}
		}
	}

	private void showBootPage(Activity activity, FrameLayout frame, String bootHtmlOrUrl, boolean isUrl) {
		releasePlayer();
		if (TextUtils.isEmpty(bootHtmlOrUrl)) {
			release();
			return;
		}
		WebView page = new WebView(activity);
		page.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				notifyClick(url);
				return true;
			}
		});
		frame.addView(page, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.getChildAt(1).setVisibility(View.GONE);
		if (isUrl) {
			page.loadUrl(bootHtmlOrUrl);
		} else {
			page.loadDataWithBaseURL(null, bootHtmlOrUrl, "text/html", "UTF-8", null);
		}
	}

	private String playedSeconds() {
		try {
			return player == null ? "0" : "" + player.getCurrentPosition() / 1000;
		} catch (Exception e) {
			return "0";
		}
	}

	private void notifyLoadFailed() {
		try {
			if (loadListener != null) {
				loadListener.onLoadFailed();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "VideoPlayer onLoadFailed err:" + e);
		}
	}

	private void notifyClick(String url) {
		try {
			if (clickListener != null) {
				clickListener.onClick(url);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "VideoPlayer onClick err:" + e);
		}
	}

	private void release() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
		releasePlayer();
	}

	private void releasePlayer() {
		if (player != null) {
			try {
				player.release();
			} catch (Exception e) {
			}
			player = null;
		}
	}

	private static void ping(String url) {
		if (!TextUtils.isEmpty(url)) {
			new VideoFetchTask(url).execute();
		}
	}

	// the media file in the app's cache folder, fetched when absent; null on failure
	private static File fetch(Activity activity, String url) {
		File file = new File(activity.getCacheDir(), "video" + Integer.toHexString(url.hashCode()) + ".mp4");
		if (file.exists() && file.length() > 0) {
			return file;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			File part = new File(file.getPath() + ".part");
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(file) ? file : null;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "VideoPlayer fetch err:" + e);
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
