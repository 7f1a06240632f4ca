/*
 * Downloads images on a fixed thread pool into a disk cache and shows them in AsyncImageView
 * objects. Each load first checks for the cached file: if it exists it is decoded and set at once
 * on the calling thread; otherwise a worker streams the URL into the file and posts a message
 * whose bundle carries the view and the file path to the handler, which decodes and sets the
 * bitmap on its own thread. Decoding either keeps full size or subsamples toward the target width
 * and height.
 */
package com.mivotro.common.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivotro.common.view.AsyncImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 启动单独线程下载图片
 */
public class ImageLoader {
	
	private ExecutorService executor = null;
	private boolean originalSize;
	
	/** 缩放目标宽度 */
	private int width;
	/** 缩放目标高度 */
	private int height;
	
	/**
	 * 构造函数
	 * @param threadSize 同时下载图片线程的个数
	 */
	public ImageLoader(int threadSize, boolean originalSize, int width, int height){
		// Thread counts below 1 become 1, since a fixed pool needs at least one thread.
		int size = threadSize < 1 ? 1 : threadSize;
		this.originalSize = originalSize;
		executor = Executors.newFixedThreadPool(size);
		this.width = width;
		this.height = height;
	}
	
	public ImageLoader(int threadSize, boolean originalSize) {
		// Without explicit sizes, downsampling aims at 120 by 90 pixels.
		this(threadSize, originalSize, 120, 90);
	}
	
	/**
	 * 下载图片
	 * @param url 图片URL
	 * @param path 下载后图片存放路径
	 * @param fileName 文件名称
	 * @param view 图片显示的AsyncImageView
	 */
	public void load(final String url, String path, String fileName, final AsyncImageView view) {
		load(url, path, fileName, null, view);
	}

	private void load(final String url, String path, String fileName, final String cookie, final AsyncImageView view) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file's existence is the whole cache test; its age and content are not checked.
		final File imgFile = new File(path + File.separator + fileName);
		if (!imgFile.exists()) {
			executor.submit(new Runnable() {

				@Override
				public void run() {
					InputStream input = null;
					try {
						try {
							input = HttpUtil.openStream(url, cookie);
							if (input == null) {
								Log.v("AsyncDownImage", "输入流为空!");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.v("AsyncDownImage", "下载图片失败");
							return;
						}
						
						OutputStream output = null;
						
						try {
							imgFile.createNewFile();
							byte[] data = new byte[1024 * 4];
							output = new FileOutputStream(imgFile);
							int readBytes = 0;
							while ((readBytes = input.read(data)) != -1) {
								output.write(data, 0, readBytes);
							}
							output.flush();
							
							// The bundle keys "img" and "img_path" must match the ones read in
							// handleMessage.
							Message msg = handler.obtainMessage();
							Bundle b = new Bundle();
							b.putSerializable("img", view);
							b.putString("img_path", imgFile.getAbsolutePath());
							msg.setData(b);
							msg.sendToTarget();
						} catch (Exception e) {
							Log.v("AsyncDownImage", url + "图片下载失败!");
							// The partial file is deleted so the next load downloads again rather
							// than treating it as cached.
							FileUtil.deleteFile(imgFile);
							e.printStackTrace();
						} finally {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.v("AsyncDownImage", "下载图片失败");
					}
				}
			});
		} else {
			view.setImageBitmap(decodeBitmap(imgFile.getAbsolutePath()));
		}
	}
	
	public void load(String url, String path, AsyncImageView view) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		load(url, path, fileName, view);
	}

	public void loadImage(String url, String path, AsyncImageView view) {
		load(url, path, view);
	}

	public void display(String url, String path, AsyncImageView view) {
		load(url, path, view);
	}

	/**
	 * 带会话cookie下载图片（如验证码）。图片随会话变化，所以每次都重新下载
	 */
	public void loadImage(String url, String path, String cookie, AsyncImageView view) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		// Deleting the cached file first forces the download path on every call.
		FileUtil.deleteFile(new File(path + File.separator + fileName));
		load(url, path, fileName, cookie, view);
	}
	
	/**
	 * The handler is created while the ImageLoader is constructed, so it runs on that thread's
	 * Looper; building the loader on the main thread puts the view updates there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String img_path = (String)(msg.getData().get("img_path"));
			if (img_path == null || img_path.equals("")) {
				return;
			}
			AsyncImageView view = (AsyncImageView)(msg.getData().get("img"));
			if (view != null) {
				view.setImageBitmap(decodeBitmap(img_path));
			}
		}
	};
	
	private Bitmap decodeBitmap(String path) {
		Bitmap b = null;
		if (!originalSize) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first decode only fills in outWidth and outHeight; no pixels are loaded.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			try {
				b = BitmapFactory.decodeFile(path, options);
				// Example: a 480 by 270 image with the default 120 by 90 target gives ratios 4 and
				// 3, so it is decoded with a sample size of 4.
				int widthRatio = (int) Math.ceil(options.outWidth / width);
				int heightRatio = (int) Math.ceil(options.outHeight / height);

				if (widthRatio > 1 || heightRatio > 1) {
					if (widthRatio > heightRatio) {
						options.inSampleSize = widthRatio;
					} else {
						options.inSampleSize = heightRatio;
					}
				}
				options.inJustDecodeBounds = false;
				b = BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			b = BitmapFactory.decodeFile(path);
		}
		return b;
	}
	
	
}
