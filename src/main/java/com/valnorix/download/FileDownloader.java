/*
 * Downloads one file over HTTP in several byte ranges at once. The constructor learns the size
 * with a HEAD request. download then creates a ".part" file of that size and gives each thread one
 * range to write at its own offset. After all threads end, it renames the part file to the final
 * name only if every byte arrived. The threads share the byte count, the first failure and the
 * stop flag.
 */
package com.valnorix.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in several parts at once into a folder, under the name the players look for:
 * the address without "http://" and without any "/".
 */
public class FileDownloader {
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private final int fileSize;
	private int downloadSize = 0;
	/**
	 * Volatile so that a stop asked for on another thread is seen by each part's read loop.
	 */
	private volatile boolean exit = false;
	private Exception failure = null;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) throws IOException {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.saveFile = new File(fileSaveDir, downloadUrl.replace("http://", "").replace("/", ""));
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setRequestMethod("HEAD");
		conn.setConnectTimeout(9000);
		int code = conn.getResponseCode();
		fileSize = conn.getContentLength();
		conn.disconnect();
		// getContentLength gives -1 when no length is sent, and that case is rejected here too.
		if (code != HttpURLConnection.HTTP_OK || fileSize <= 0) {
			throw new IOException("cannot download " + downloadUrl + ": " + code);
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/** Stops the parts still running; the file is then not saved. */
	public void exit() {
		exit = true;
	}

	/**
	 * Downloads the parts on their own threads and reports the bytes done so far after each read;
	 * returns them once all parts have ended.
	 */
	public int download(final DownloadProgressListener listener) throws Exception {
		final File part = new File(saveFile.getPath() + ".part");
		RandomAccessFile file = new RandomAccessFile(part, "rw");
		file.setLength(fileSize);
		file.close();
		// Rounds up so the ranges cover the whole file: 10 bytes on 3 threads give blocks of 4 and
		// the ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						downloadPart(part, start, end, listener);
					} catch (Exception e) {
						fail(e);
					}
				}
			});
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		if (failure != null) {
			throw failure;
		}
		// A stopped download counts fewer bytes, so the part file is kept and no file appears
		// under the final name.
		if (downloadSize == fileSize && !part.renameTo(saveFile)) {
			throw new IOException("cannot save " + saveFile);
		}
		return downloadSize;
	}

	private void downloadPart(File part, int start, int end, DownloadProgressListener listener) throws IOException {
		// Happens when there are more threads than bytes: 2 bytes on 3 threads give the ranges
		// 0-0, 1-1 and an empty 2-1.
		if (start > end) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(9000);
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		// A server that ignores Range answers 200 with the whole file, which would be written at
		// this offset, so only 206 is accepted.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			throw new IOException("no part " + start + "-" + end + " of " + downloadUrl);
		}
		RandomAccessFile file = new RandomAccessFile(part, "rw");
		try (InputStream in = conn.getInputStream()) {
			file.seek(start);
			byte[] buffer = new byte[8192];
			int len;
			while (!exit && (len = in.read(buffer)) != -1) {
				file.write(buffer, 0, len);
				append(len, listener);
			}
		} finally {
			file.close();
			conn.disconnect();
		}
	}

	/**
	 * Synchronized so that parts add without losing counts and the listener, called on the part
	 * threads, sees strictly rising totals.
	 */
	private synchronized void append(int size, DownloadProgressListener listener) {
		downloadSize += size;
		listener.onDownloadSize(downloadSize);
	}

	private synchronized void fail(Exception e) {
		if (failure == null) {
			failure = e;
		}
	}
}
