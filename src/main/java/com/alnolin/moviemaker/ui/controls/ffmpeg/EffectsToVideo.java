package com.alnolin.moviemaker.ui.controls.ffmpeg;

import android.content.Context;

import b.a.e_2;
import b.f.b.g;
import b.m;

import com.github.hiteshsondhi88.libffmpeg.d_2;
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

@m(a = {1, 1, 13}, b = "\0X\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0012\u0018\0 22\u00020\u0001:\u00012B\u0017\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u001b\u001a\u00020\tH\u0002J\u0006\u0010\u001c\u001a\u00020\u001dJ&\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00110\u001a2\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u001f\u001a\u00020\t2\u0006\u0010 \u001a\u00020!H\u0002J\"\u0010\u001e\u001a\u0004\u0018\u00010\u00112\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\"\u001a\u00020\u000e2\u0006\u0010 \u001a\u00020!H\u0002J\u0018\u0010#\u001a\u00020\u00112\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\"\u001a\u00020\u000eH\u0002J\u0010\u0010$\u001a\u00020\u000e2\u0006\u0010\u001f\u001a\u00020\tH\u0002J\u0010\u0010%\u001a\u00020\u000e2\u0006\u0010&\u001a\u00020\u0017H\u0002J\u0010\u0010'\u001a\u00020\u000e2\u0006\u0010(\u001a\u00020\u0017H\u0002J\u0014\u0010)\u001a\u00020\u00002\f\u0010*\u001a\b\u0012\u0004\u0012\u00020\t0\u001aJ\u000e\u0010+\u001a\u00020\u00002\u0006\u0010,\u001a\u00020\u000eJ\u000e\u0010-\u001a\u00020\u00002\u0006\u0010.\u001a\u00020\u000eJ\u000e\u0010/\u001a\u00020\u00002\u0006\u00100\u001a\u00020\u0017J\u0014\u00101\u001a\u00020\u00002\f\u0010*\u001a\b\u0012\u0004\u0012\u00020\t0\u001aR\u001e\u0010\u0007\u001a\u0012\u0012\u0004\u0012\u00020\t0\bj\b\u0012\u0004\u0012\u00020\t`\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R*\u0010\u0010\u001a\u0012\u0012\u0004\u0012\u00020\u00110\bj\b\u0012\u0004\u0012\u00020\u0011`\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u000e\u0010\u0016\u001a\u00020\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\t0\u001aX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00063",
        c = {"Lcom/alnolin/moviemaker/ui/controls/ffmpeg/EffectsToVideo;", "", "context",
                "Landroid/content/Context;", "callback", "Lcom/alnolin/moviemaker/ui/controls/ffmpeg/callback/FFMpegCallback;", "(Landroid/content/Context;Lcom/alnolin/moviemaker/ui/controls/ffmpeg/callback/FFMpegCallback;)V", "audioEffects", "Ljava/util/ArrayList;", "Lcom/alnolin/moviemaker/model/table/Effect;", "Lkotlin/collections/ArrayList;", "getCallback", "()Lcom/alnolin/moviemaker/ui/controls/ffmpeg/callback/FFMpegCallback;", "outputFileName", "", "outputPath", "overlaysListFile", "Ljava/io/File;", "getOverlaysListFile", "()Ljava/util/ArrayList;", "setOverlaysListFile", "(Ljava/util/ArrayList;)V", "totalVideoDuration", "", "videoPath", "visualEffects", "", "applyMuteSound", "create", "", "getAnimationsFromAssets", "effect", "pos", "", "fileName", "getFromAssets", "overlayBetween", "parseAnimationTimer", "time", "parseSoundTimer", "startTime", "setAudioEffects", "effects", "setFile", "originalFiles", "setOutputFileName", "output", "setTotalDuration", "totalTime", "setVisualEffects", "Companion", "app_liveRelease"})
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

	public EffectsToVideo(final Context context, final FFMpegCallback callback, final g marker) {
		this(context, callback);
	}

	private final File copyAssetToCache(final Context context, final String fileName) throws Throwable {
		final File outputFile = new File(context.getCacheDir(), b.k.m.a(fileName, "sounds/", "", false, 4, null));
		try {
			final InputStream inputStream = context.getAssets().openFd(fileName).createInputStream();
			final FileOutputStream outputStream = new FileOutputStream(outputFile);
			try {
				b.e.a_2.a(inputStream, outputStream, 0, 2, null);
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
		final String arg = b.k.m.d(fileName, "/", null, 2, null);
		// Prefixing with the overlay position keeps frames of different effects apart
		final String fileNameFormatted = String.valueOf(pos) + arg;
		final File outputFile = new File(path, fileNameFormatted);
		try {
			final File sourceFile = new File(fileName);
			final FileInputStream inputStream = new FileInputStream(sourceFile);
			final FileOutputStream outputStream = new FileOutputStream(outputFile);
			try {
				b.e.a_2.a(inputStream, outputStream, 0, 2, null);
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
			f.a.a_2.c(e.getMessage());
			return "";
		}
	}

	private final String formatTimestamp(final long startTime) {
		try {
			final Object[] args = {TimeUnit.MILLISECONDS.toSeconds(startTime), TimeUnit.MILLISECONDS.toMillis(startTime) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(startTime))};
			final String format = String.format("00:00:%02d.%03d", Arrays.copyOf(args, args.length));
			return format;
		} catch (Exception e) {
			f.a.a_2.c(e.getMessage());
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
		this.outputPath = output;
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
		String soundTimer = "";
		if (!this.visualEffects.isEmpty()) {
			soundTimer = ";";
		}
		// Input 0 is the video, inputs 1..n are the overlay frame sequences
		int index = 1;
		for (final Effect effect : this.visualEffects) {
			final String[] player = e_2.a(e_2.a(e_2.a(newCommand, new String[]{"-framerate", "10"}), new String[]{"-start_number", "1"}), new String[]{"-itsoffset", this.formatTimestamp(effect.getStartTime())});
			this.overlaysListFile.addAll(this.getAnimationFrames(this.context, effect, index));
			final String[] array2 = new String[2];
			array2[0] = "-i";
			final File cacheDir = this.context.getCacheDir();
			final String path = cacheDir.getPath();
			final String path2 = "/%s%s_";
			final Object[] args = {index, effect.getName()};
			final String format = String.format(path2, Arrays.copyOf(args, args.length));
			array2[1] = path + format + "%03d.png";
			newCommand = e_2.a(player, array2);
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
			newCommand = e_2.a(newCommand, array3);
			final String audioLabel = "[" + (this.visualEffects.size() + i + 1) + ":a]";
			soundTimer += audioLabel;
		}
		// Chains the overlays: each one is drawn over the output of the previous one
		String filter_complex = "";
		for (int i = 0; i < this.visualEffects.size(); ++i) {
			final Effect onByOne = this.visualEffects.get(i);
			if (i == 0) {
				filter_complex = "[1:v]scale=1280:720[ovrl]; [0:v]scale=1280:720[bg];[bg][ovrl]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2" + this.buildEnableExpression(this.visualEffects.get(i));
			} else {
				final String v17 = "[%d:v]scale=1280:720[ovr%d];";
				final Object[] array4 = new Object[2];
				final int overlayIndex = i + 1;
				array4[0] = overlayIndex;
				array4[1] = overlayIndex;
				final String t = String.format(v17, Arrays.copyOf(array4, array4.length));
				final String v18 = "[out" + (i - 1) + "][ovr%d]";
				final Object[] array5 = {overlayIndex};
				final String t2 = String.format(v18, Arrays.copyOf(array5, array5.length));
				final String t3 = t2 + "overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2";
				final String t4 = t3 + this.buildEnableExpression(onByOne);
				filter_complex = t + filter_complex + t4;
			}
			if (i != this.visualEffects.size() - 1) {
				filter_complex = filter_complex + " [out" + i + "]; ";
			}
		}
		final String amix = "amix=inputs=%d[a]";
		final Object[] array6 = {this.audioEffects.size()};
		final String format2 = String.format(amix, Arrays.copyOf(array6, array6.length));
		final String perin = soundTimer + format2;
		final String[] filterCommand = e_2.a(newCommand, new String[]{"-filter_complex", filter_complex + perin});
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
		final String[] command = e_2.a(filterCommand, outputOptions);
		try {
			com.github.hiteshsondhi88.libffmpeg.e_2.a(this.context).a(command, new d_2() {
				@Override
				public void a() {
				}

				@Override
				public void a(final String message) {
					final String path = outputLocation.getPath();
					ColorUtils.addToGallery(path, context);
					f.a.a_2.a(message);
					callback.onSuccess(outputLocation, ExportStatus.Companion.completed());
				}

				@Override
				public void b() {
					for (final File file : overlaysListFile) {
						file.delete();
					}
					callback.onFinish();
				}

				@Override
				public void b(final String message) {
					f.a.a_2.a(message);
					if (message != null) {
						callback.onProgress(message);
					}
				}

				@Override
				public void c(final String message) {
					if (outputLocation.exists()) {
						outputLocation.delete();
					}
					f.a.a_2.a(message);
					callback.onFailure(new IOException(message));
				}
			});
		} catch (Exception e2) {
			callback.onFailure(e2);
		}
	}

	public final FFMpegCallback getCallback() {
		return this.callback;
	}

	@m(a = {1, 1, 13}, b = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", c = {"Lcom/alnolin/moviemaker/ui/controls/ffmpeg/EffectsToVideo$Companion;", "", "()V", "with", "Lcom/alnolin/moviemaker/ui/controls/ffmpeg/EffectsToVideo;", "context", "Landroid/content/Context;", "callback", "Lcom/alnolin/moviemaker/ui/controls/ffmpeg/callback/FFMpegCallback;", "app_liveRelease"})
	public static final class Companion {
		private Companion() {
		}

		public Companion(final g marker) {
			this();
		}

		public final EffectsToVideo create(final Context context, final FFMpegCallback callback) {
			return new EffectsToVideo(context, callback);
		}
	}
}
