package com.branerex.buildcloud.util.voice;

import android.media.MediaRecorder;

import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话的录音：录到 StoragePaths.voiceDir 下的文件
 */
public class VoiceRecorder {
	public boolean isRecording = false;
	private MediaRecorder recorder;
	private File voiceFile;
	private long startTime;

	/**
	 * Starts recording into voiceDir/fileName; a recording still running is discarded first.
	 */
	public void startRecording(String fileName) throws IOException {
		if (recorder != null) {
			discardRecording();
		}
		File dir = new File(StoragePaths.voiceDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		voiceFile = new File(dir, fileName);
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			discardRecording();
			throw e;
		}
		isRecording = true;
		startTime = System.currentTimeMillis();
	}

	/**
	 * Stops and keeps the file. Returns the length in whole seconds; 0 when nothing usable was
	 * recorded (the file is then deleted).
	 */
	public int stopRecording() {
		if (recorder == null) {
			return 0;
		}
		boolean recorded = isRecording;
		isRecording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when no audio data has been received yet
			recorded = false;
		}
		recorder.release();
		recorder = null;
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (!recorded || seconds <= 0) {
			deleteFile();
			return 0;
		}
		return seconds;
	}

	/**
	 * Stops without keeping anything: the file is deleted.
	 */
	public void discardRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// nothing recorded yet
			}
			recorder.release();
			recorder = null;
		}
		isRecording = false;
		deleteFile();
	}

	public String getVoiceFilePath() {
		return voiceFile == null ? null : voiceFile.getAbsolutePath();
	}

	/**
	 * Level since the last call in decibels above 1/600 of full scale: 0 (silence or not
	 * recording) up to about 34.7 (full scale), the range the mic images are picked from.
	 */
	public double getAmplitude() {
		if (!isRecording) {
			return 0;
		}
		double ratio = recorder.getMaxAmplitude() / 600.0;
		return ratio > 1 ? 20 * Math.log10(ratio) : 0;
	}

	private void deleteFile() {
		if (voiceFile != null && voiceFile.exists()) {
			voiceFile.delete();
		}
	}
}
