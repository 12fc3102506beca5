package com.alnolin.moviemaker.ui.controls.ffmpeg;

import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.ui.controls.ffmpeg.callback.FFMpegCallback;
import com.alnolin.moviemaker.util.ColorUtils;
import com.alnolin.moviemaker.util.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class EffectsToVideo {
	public static final Companion Companion = new Companion(null);
	private final Context context;
	private final FFMpegCallback callback;
	private long totalDuration;
	private String outputFileName;
	private String outputPath;
	private String inputFile;
	private List<Effect> visualEffects;
	private ArrayList<Effect> audioEffects;
	private ArrayList<File> overlaysListFile;

	private EffectsToVideo(Context context, FFMpegCallback callback) {
		this.context = context;
		this.callback = callback;
		this.outputFileName = "";
		this.outputPath = "";
		this.visualEffects = new ArrayList<>();
		this.audioEffects = new ArrayList<>();
		this.overlaysListFile = new ArrayList<>();
	}

	public EffectsToVideo(final Context context, final FFMpegCallback callback, final DefaultConstructorMarker marker) {
		this(context, callback);
	}

	private final File copyAssetToCache(final Context context, final String fileName) throws Throwable {
		final File outputFile = new File(context.getCacheDir(), kotlin.text.StringsKt.replace(fileName, "sounds/", "", false));
		try {
			final InputStream inputStream = context.getAssets().openFd(fileName).createInputStream();
			final FileOutputStream outputStream = new FileOutputStream(outputFile);
			try {
				kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE);
			} finally {
				inputStream.close();
				outputStream.close();
			}
			return outputFile;
		} catch (IOException e) {
			throw new IOException("Could not file", e);
		}
	}

	private final File copyFileToCache(final Context context, final String fileName, final int pos) throws Throwable {
		final File cacheDir = context.getCacheDir();
		final String path = cacheDir.getPath();
		final String arg = kotlin.text.StringsKt.substringAfterLast(fileName, "/", fileName);
		// Prefixing with the overlay position keeps frames of different effects apart
		final String fileNameFormatted = String.valueOf(pos) + arg;
		final File outputFile = new File(path, fileNameFormatted);
		try {
			final File sourceFile = new File(fileName);
			final FileInputStream inputStream = new FileInputStream(sourceFile);
			final FileOutputStream outputStream = new FileOutputStream(outputFile);
			try {
				kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE);
			} finally {
				inputStream.close();
				outputStream.close();
			}
			return outputFile;
		} catch (IOException e) {
			throw new IOException("Could not file", e);
		}
	}

	private final String buildEnableExpression(final Effect effect) {
		final long endTime = effect.getStartTime() + effect.getDuration();
		final long cappedEndTime = (endTime > this.totalDuration) ? this.totalDuration : endTime;
		final Object[] args = {this.formatSeconds(0L), this.formatSeconds(cappedEndTime)};
		final String format = String.format(":enable='between(t,%s,%s)'", Arrays.copyOf(args, args.length));
		return format;
	}

	private final List<File> getAnimationFrames(final Context context, final Effect effect, final int pos) throws Throwable {
		final ArrayList<File> effectImages = new ArrayList<>();
		int index = 1;
		boolean hasNextFrame = true;
		// Frames are 100 ms apart; stop at the first missing frame or at the end of the video
		while (hasNextFrame) {
			final String arg = effect.getPath();
			final Object[] args = {effect.getName(), index};
			final String format = String.format("/%s_%03d.png", Arrays.copyOf(args, args.length));
			if ((new File(arg, format).exists() && effect.getStartTime() + index * 100 < this.totalDuration)) {
				final String arg2 = effect.getPath();
				final Object[] args2 = {effect.getName(), index};
				final String format2 = String.format("/%s_%03d.png", Arrays.copyOf(args2, args2.length));
				final String image = arg2 + format2;
				++index;
				final File frame = this.copyFileToCache(context, image, pos);
				if (frame != null) {
					effectImages.add(frame);
				}
			} else {
				hasNextFrame = false;
			}
		}
		return effectImages;
	}

	private final String formatSeconds(final long time) {
		try {
			final Object[] args = {TimeUnit.MILLISECONDS.toSeconds(time), TimeUnit.MILLISECONDS.toMillis(time) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(time))};
			final String format = String.format("%2d.%03d", Arrays.copyOf(args, args.length));
			return format;
		} catch (Exception e) {
			timber.log.Timber.e(e.getMessage());
			return "";
		}
	}

	private final String formatTimestamp(final long startTime) {
		try {
			final Object[] args = {TimeUnit.MILLISECONDS.toSeconds(startTime), TimeUnit.MILLISECONDS.toMillis(startTime) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(startTime))};
			final String format = String.format("00:00:%02d.%03d", Arrays.copyOf(args, args.length));
			return format;
		} catch (Exception e) {
			timber.log.Timber.e(e.getMessage());
			return "";
		}
	}

	private final Effect createMuteEffect() {
		return new Effect("mute_sound", "", "silence_100m.mp3", EffectType.SOUNDS, this.totalDuration - 100, "mute", this.totalDuration);
	}

	public final EffectsToVideo setTotalDuration(final long totalTime) {
		this.totalDuration = ((totalTime > 60000L) ? 60000L : totalTime);
		return this;
	}

	public final EffectsToVideo setInputFile(final String originalFiles) {
		this.inputFile = originalFiles;
		return this;
	}

	public final EffectsToVideo setVisualEffects(final List<Effect> effects) {
		this.visualEffects = effects;
		return this;
	}

	public final ArrayList<File> getOverlaysListFile() {
		return this.overlaysListFile;
	}

	public final EffectsToVideo setOutputFileName(final String output) {
		this.outputFileName = output;
		return this;
	}

	public final EffectsToVideo addAudioEffects(final List<Effect> effects) {
		this.audioEffects.add(this.createMuteEffect());
		// A second silent track is added when the mix would otherwise have seven inputs
		if (this.audioEffects.size() + effects.size() == 7) {
			this.audioEffects.add(this.createMuteEffect());
		}
		this.audioEffects.addAll(effects);
		return this;
	}

	public final void execute() throws Throwable {
		final File outputLocation = MediaUtils.Companion.getOutputLocation(this.outputFileName, this.outputPath);
		String[] newCommand = new String[]{"-i", this.inputFile};
		String audioInputs = "";
		if (!this.visualEffects.isEmpty()) {
			audioInputs = ";";
		}
		// Input 0 is the video, inputs 1..n are the overlay frame sequences
		int index = 1;
		for (final Effect effect : this.visualEffects) {
			final String[] commandWithOptions = ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(newCommand, new String[]{"-framerate", "10"}), new String[]{"-start_number", "1"}), new String[]{"-itsoffset", this.formatTimestamp(effect.getStartTime())});
			this.overlaysListFile.addAll(this.getAnimationFrames(this.context, effect, index));
			final String[] array2 = new String[2];
			array2[0] = "-i";
			final File cacheDir = this.context.getCacheDir();
			final String path = cacheDir.getPath();
			final String path2 = "/%s%s_";
			final Object[] args = {index, effect.getName()};
			final String format = String.format(path2, Arrays.copyOf(args, args.length));
			array2[1] = path + format + "%03d.png";
			newCommand = ArraysKt.plus(commandWithOptions, array2);
			++index;
		}
		final int size = this.audioEffects.size();
		for (int i = 0; i < size; ++i) {
			final Effect sound = this.audioEffects.get(i);
			String soundObject = sound.getPath();
			if (sound.getName().equals("mute")) {
				soundObject = this.copyAssetToCache(this.context, sound.getPath()).getPath();
			}
			final String[] array3 = new String[]{"-itsoffset", this.formatTimestamp(sound.getStartTime()), "-i", soundObject};
			newCommand = ArraysKt.plus(newCommand, array3);
			final String audioLabel = "[" + (this.visualEffects.size() + i + 1) + ":a]";
			audioInputs += audioLabel;
		}
		// Chains the overlays: each one is drawn over the output of the previous one
		String filter_complex = "";
		for (int i = 0; i < this.visualEffects.size(); ++i) {
			final Effect overlayEffect = this.visualEffects.get(i);
			if (i == 0) {
				filter_complex = "[1:v]scale=1280:720[ovrl]; [0:v]scale=1280:720[bg];[bg][ovrl]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2" + this.buildEnableExpression(this.visualEffects.get(i));
			} else {
				final String scaleFormat = "[%d:v]scale=1280:720[ovr%d];";
				final Object[] array4 = new Object[2];
				final int overlayIndex = i + 1;
				array4[0] = overlayIndex;
				array4[1] = overlayIndex;
				final String scale = String.format(scaleFormat, Arrays.copyOf(array4, array4.length));
				final String overlayInputsFormat = "[out" + (i - 1) + "][ovr%d]";
				final Object[] array5 = {overlayIndex};
				final String overlayInputs = String.format(overlayInputsFormat, Arrays.copyOf(array5, array5.length));
				final String overlay = overlayInputs + "overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2";
				final String overlayFilter = overlay + this.buildEnableExpression(overlayEffect);
				filter_complex = scale + filter_complex + overlayFilter;
			}
			if (i != this.visualEffects.size() - 1) {
				filter_complex = filter_complex + " [out" + i + "]; ";
			}
		}
		final String amix = "amix=inputs=%d[a]";
		final Object[] array6 = {this.audioEffects.size()};
		final String format2 = String.format(amix, Arrays.copyOf(array6, array6.length));
		final String audioFilter = audioInputs + format2;
		final String[] filterCommand = ArraysKt.plus(newCommand, new String[]{"-filter_complex", filter_complex + audioFilter});
		final String[] outputOptions = new String[11];
		outputOptions[0] = "-map";
		outputOptions[1] = "0:v";
		outputOptions[2] = "-map";
		outputOptions[3] = "[a]";
		outputOptions[4] = "-ac";
		final Object[] array7 = {this.audioEffects.size()};
		final String format3 = String.format("%d", Arrays.copyOf(array7, array7.length));
		outputOptions[5] = format3;
		outputOptions[6] = "-preset";
		outputOptions[7] = "ultrafast";
		outputOptions[8] = "-async";
		outputOptions[9] = "30";
		outputOptions[10] = outputLocation.getPath();
		final String[] command = ArraysKt.plus(filterCommand, outputOptions);
		try {
			// The library runs its tasks one after the other, so the binary is in place before the command runs
			com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(this.context).loadBinary(new com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler());
			com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(this.context).execute(command, new ExecuteBinaryResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(final String message) {
					final String path = outputLocation.getPath();
					ColorUtils.addToGallery(path, context);
					timber.log.Timber.d(message);
					callback.onSuccess(outputLocation, ExportStatus.Companion.completed());
				}

				@Override
				public void onFinish() {
					for (final File file : overlaysListFile) {
						file.delete();
					}
					callback.onFinish();
				}

				@Override
				public void onProgress(final String message) {
					timber.log.Timber.d(message);
					if (message != null) {
						callback.onProgressUpdate(message);
					}
				}

				@Override
				public void onFailure(final String message) {
					if (outputLocation.exists()) {
						outputLocation.delete();
					}
					timber.log.Timber.d(message);
					callback.onFailure(new IOException(message));
				}
			});
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public static EffectsToVideo create(final Context context, final FFMpegCallback callback) {
		return Companion.create(context, callback);
	}

	public final FFMpegCallback getCallback() {
		return this.callback;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}

		public final EffectsToVideo create(final Context context, final FFMpegCallback callback) {
			return new EffectsToVideo(context, callback);
		}
	}
}
