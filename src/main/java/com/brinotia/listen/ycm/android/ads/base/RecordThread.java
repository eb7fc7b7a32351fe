package com.brinotia.listen.ycm.android.ads.base;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.brinotia.listen.ycm.android.ads.util.LogUtil;

/**
 * Blow detection: reads the microphone and sends its level (0-100) to the handler as the message
 * code, about ten times a second, until stopBlow. Without the microphone it ends quietly.
 */
public class RecordThread extends Thread {

	private static final int RATE = 8000;
	private Handler handler;
	private volatile boolean blowing;

	public RecordThread(Handler handler) {
		super("RecordThread");
		this.handler = handler;
	}

	public void startBlow() {
		blowing = true;
		if (getState() == State.NEW) {
			start();
		}
	}

	public void stopBlow() {
		blowing = false;
	}

	@Override
	public void run() {
		AudioRecord record = null;
		try {
			int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			record.startRecording();
			short[] buffer = new short[size];
			while (blowing) {
				int n = record.read(buffer, 0, size);
				long sum = 0;
				for (int i = 0; i < n; i++) {
					sum += buffer[i] * buffer[i];
				}
				if (n > 0) {
					// Decibels of the mean square, 0 to about 90.
					int level = (int) (10 * Math.log10(Math.max(1, sum / n)));
					handler.sendEmptyMessage(Math.min(100, level));
				}
				Thread.sleep(100);
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("RecordThread " + e);
		} finally {
			if (record != null) {
				try {
					record.stop();
				} catch (Exception e) {
				}
				record.release();
			}
		}
	}
}
