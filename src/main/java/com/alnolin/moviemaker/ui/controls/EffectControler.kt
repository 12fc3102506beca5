/*
 * Overlays timed sound and frame-animation effects on a video player and marks each one with a pin
 * above the player's progress bar. Every applied effect lives in effectsData. Pins created on the
 * timeline are mapped to their effects in listOfAddedSounds, and marker views for earlier sounds
 * are kept in listOfPreviousSounds. attachPlayer must run before addEffects, createPinView or
 * addSoundPinViews, because these use the lateinit player, progressBar, playerControls and
 * pinsContainer. On each progress tick, onProgressUpdate plays the sound active at that time
 * through a fresh MediaPlayer and rebuilds an ImageView frame sequence for the active animation.
 * Tapping a pin raises it, pauses playback, seeks to its effect and shows a delete button.
 */
package com.alnolin.moviemaker.ui.controls

import android.content.Context
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alnolin.moviemaker.ViewIds
import com.alnolin.moviemaker.custom.MovieMakerTimeBar
import com.alnolin.moviemaker.custom.PinView
import com.alnolin.moviemaker.model.table.Effect
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.util.EffectFactory
import com.alnolin.moviemaker.util.MediaUtils
import java.io.File

/**
 * Управляет наложением эффектов с помощью ImageSequenceLoader и MediaPlayer.
 */

class EffectControler : FrameLayout {
    /**
     * All applied effects, in insertion order; every playback lookup sorts a copy by startTime, so
     * the order of additions does not matter here.
     */
    private val effectsData = arrayListOf<Effect>()
    /**
     * Pins created on the timeline, in insertion order. Click handlers use a pin's position in
     * this map as soundUpPosition, so removing an entry shifts every later position down by one.
     */
    private val listOfAddedSounds = linkedMapOf<PinView, Effect>()
    /**
     * Marker views built by addSoundPinViews; addEffects adds them back to pinsContainer after
     * clearing it.
     */
    private val listOfPreviousSounds = linkedMapOf<View, Effect>()
    private lateinit var pinsContainer: FrameLayout
    /**
     * Replaced with a new instance by every loadMediaPlayer call, so only one sound is loaded at
     * any moment.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Set by ViewHolderAnimation and null until the first animation is shown, so pauseAnimations
     * and onPause leave it alone before then.
     */
    private var imageSequence: ImageSequenceLoader? = null

    /**
     * Отображает итоговый слой с анимацией
     */
    private var currentAnimationImage: ImageView = ImageView(context)
    /**
     * Pixel sizes read once at construction from integer resources through MediaUtils; the pin and
     * marker positioning below is built from them.
     */
    private val pinBubbleDimen = MediaUtils.getDimension(context, R.integer.item_library_height)
    private val halfWidthPin = MediaUtils.getDimension(context, R.integer.item_half)
    private val halfSoundView = MediaUtils.getDimension(context, R.integer.item_sound_half)
    private val pinSoundDimen = MediaUtils.getDimension(context, R.integer.margin_step_10x)
    private val soundAddedDimen = MediaUtils.getDimension(context, R.integer.item_sound_added)
    private val lineWidth = MediaUtils.getDimension(context, R.integer.line_width_half)
    private val marginCollection = MediaUtils.getDimension(context, R.integer.margin_collection)
    private var currentSoundEffect: Effect? = null
    private var currentAnimationEffect: Effect? = null
    private var currentTime: Long = 0
    /**
     * isPinUp, isClicked and soundUpPositionLast are shared by all pin click handlers, so only one
     * raised pin is tracked at a time; soundUpPositionLast is that pin's index in
     * listOfAddedSounds.
     */
    private var isPinUp = false
    private var isClicked = false
    private var soundUpPositionLast = 0
    /**
     * Set by onPause and setStopUpdates and cleared by onPlay; while it is true, progress ticks
     * only record the time.
     */
    private var isStopUpdates = false
    /**
     * Distance a pin moves when raised or lowered, set to twice the progress bar height in
     * createPinView; it stays 0 until that first call.
     */
    private var translationHeight: Int = 0
    /**
     * Shared debounce stamp: a click within 1000 ms of the last accepted click on any pin is
     * ignored.
     */
    private var lastClickTime: Long = 0
    private var soundUpPosition: Int = 0
    /**
     * Assigned only in attachPlayer; reading these before that call throws.
     */
    private lateinit var player: ProgressAwareExoPlayer
    private lateinit var progressBar: MovieMakerProgressBar
    private lateinit var playerControls: ViewGroup

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Добавляет пинчи и наложенные эфекты.
     */
    fun addEffects(effects: List<Effect>) {
        // Removes the animation ImageView from this layout and clears the pin container, which
        // bindPinClick and the loop above it then refill.
        removeAllViews()
        this.pinsContainer.removeAllViews()
        // Effects are added without pins, so only effectsData grows, and each duration is
        // recomputed from the frame files or the media file.
        effects.forEach { addEffect(it) }
        this.listOfPreviousSounds.keys.forEach { this.pinsContainer.addView(it) }
        // Existing timeline pins are rewired and put back into the container, which is why the
        // container was emptied first.
        this.listOfAddedSounds.forEach { (pin, sound) -> bindPinClick(pin, sound) }
    }

    /**
     * Создает флэйр пина
     */
    fun createPinView(currentDefinedEffect: Effect, isHoriz: Boolean) {
        // The Rect ends up holding the bar's global visible bounds; its left edge is the x origin
        // used for the pin.
        val usableAreaRect = Rect()
        progressBar.getLocalVisibleRect(usableAreaRect)
        progressBar.getGlobalVisibleRect(usableAreaRect)

        // Turns the definition into a timed effect that starts at the player's current position. A
        // sound's duration is read from its media file, and any other type is used unchanged.
        val effect = when {
            currentDefinedEffect.isAnimation -> {
                EffectFactory.createAnimationEffect(currentDefinedEffect,
                        this.player.getCurrentPosition(),
                        currentDefinedEffect.duration)
            }
            currentDefinedEffect.isSound -> {
                EffectFactory.createSoundEffect(currentDefinedEffect,
                        this.player.getCurrentPosition(),
                        MediaUtils.getMediaDuration(context, currentDefinedEffect.path))
            }
            else -> currentDefinedEffect
        }

        // isOverlayingOther may move effect.startTime past an overlapping effect of the same type.
        // It returns true, and the pin is dropped, when the effect would start before an
        // overlapping one.
        if (isOverlayingOther(effect)) return

        // A start that the shift above pushed to or beyond the end of the video is also dropped.
        if (effect.startTime >= this.player.getDuration()) {
            return
        }

        // движемся к пину
        this.player.seekTo(effect.startTime)

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        // An effect without a pin image gets no pin and is not added.
        val pinView = currentDefinedEffect.imageUrl?.let {
            PinView(context, it, isHoriz)
        } ?: return

        pinView.layoutParams = layoutParams

        // The cast throws if the exo_progress view is not a MovieMakerTimeBar.
        val timeBar = playerControls.findViewById<View>(R.id.exo_progress) as MovieMakerTimeBar

        /**
         * рендерим пин над меткой таймлайна
         */
        pinView.y = timeBar.y - this.pinSoundDimen

        /**
         * устанавливаем расстояние от края пина, до строки
         */
        val bubblePin = pinView.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin)

        val lp = bubblePin.layoutParams as FrameLayout.LayoutParams
        // Raw 10 px side margins give the lowered look; movePinDown sets the same margins, and
        // movePinUp sets them to 0.
        lp.setMargins(10, 0, 10, 0)

        pinView.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).layoutParams = lp

        val pinBarView = pinView.findViewById<View>(ViewIds.ResourceIds.pinBar)
        pinBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack))

        /**
         * На сколько должен сместить пин вправо
         */
        val timePosition = (this.player.getCurrentPosition() * progressBar.measuredWidth) / this.player.getDuration()

        // The x is shifted left by pinBubbleDimen and halfWidthPin and right by lineWidth from
        // that point on the bar.
        pinView.x = usableAreaRect.left - pinBubbleDimen + timePosition - halfWidthPin + lineWidth

        this.translationHeight = progressBar.measuredHeight * 2

        // Registers pin to effect and puts the effect into effectsData, filling in its duration.
        addEffect(effect, pinView)
        this.pinsContainer.addView(pinView)

        // The same toggle logic as the handler set in bindPinClick.
        pinView.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).setOnClickListener {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()

            // Index of this pin in insertion order. After the pin has been deleted it is -1, and
            // the loop below matches nothing.
            soundUpPosition = listOfAddedSounds.keys.indexOf(pinView)

            for (i in 0 until listOfAddedSounds.size) {
                if(i == soundUpPosition) {
                    this.player.seekTo(effect.startTime)

                    // Three cases. If another pin is raised, it is lowered and this pin is raised.
                    // If this pin is raised, it is lowered and the raise is skipped. If none is
                    // raised, this pin is raised. Example: tap A (index 0), then B (index 1): 1 !=
                    // 0, so A goes down and B goes up.
                    if(isPinUp) {
                        if (isClicked && soundUpPosition != soundUpPositionLast) {
                            // The lowered pin gets its horizontal flag from its effect's isSound,
                            // just as in bindPinClick.
                            movePinDown(listOfAddedSounds.keys.toTypedArray()[soundUpPositionLast],
                                    listOfAddedSounds.values.toTypedArray()[soundUpPositionLast].isSound)
                        } else if (isClicked) {
                            movePinDown(pinView, isHoriz)
                            continue
                        }
                    }
                    movePinUp(this.player, pinView, isHoriz)
                }
            }
        }
    }

    /**
     * Расчетный тик при воспроизведении.
     */
    fun onProgressUpdate(currentTime: Long) {
        // The time is stored even while updates are stopped, so onPlay resumes from it.
        this.currentTime = currentTime

        if(this.isStopUpdates)
            return

        // Sorted so that the first match in the helpers below is the earliest-starting effect.
        val effects = this.effectsData.sortedBy { it.startTime }
        /**
         * Обновляет прогресс обновление.
         */
        this.onProgressUpdateSound(currentTime, effects.filter { it.isSound })
        this.onProgressUpdateAnimation(currentTime, effects.filter { it.isAnimation })
    }

    /**
     * Возобновляет отрисовку
     */
    fun onPlay() {
        this.isStopUpdates = false
        // Unlike a tick, this reloads the sound and rebuilds the animation even when the same
        // effect is already current.
        this.onStartProgressUpdate(currentTime)
    }

    /**
     * Останавливает отрисовку.
     */
    fun onPause() {
        this.isStopUpdates = true

        if (this.mediaPlayer.isPlaying) {
            this.mediaPlayer.pause()
        }

        this.imageSequence?.stop()
        this.currentAnimationImage.visibility = View.INVISIBLE
    }

    /**
     * Does not check isStopUpdates. It loads and starts the sound and animation active at the
     * given time without comparing them with the current effects.
     */
    fun onStartProgressUpdate(currentTime: Long) {
        this.currentTime = currentTime
        val effects = this.effectsData.sortedBy { it.startTime }
        this.onStartSoundEffect(currentTime, effects.filter { it.isSound })
        this.onStartAnimationEffect(currentTime, effects.filter { it.isAnimation })
    }

    /**
     * Позиция ползунка на тайм лайне.
     */
    fun getCurrentTime(): Long {
        return this.currentTime
    }

    /**
     * Установить позицию ползунка на тайм лайне.
     */
    fun setCurrentTime(currentTime: Long) {
        this.currentTime = currentTime
    }

    /*
    * Привязывает плеер и заново раскладывает эффекты.
    */
    fun attachPlayer(player: ProgressAwareExoPlayer, progressBar: MovieMakerProgressBar, playerControls: ViewGroup) {

        // A snapshot is taken before clearing because addEffects adds each effect back through
        // addEffect; without the clear, every effect would appear twice.
        val addedEffects = this.effectsData.toList()
        this.effectsData.clear()

        this.player = player
        this.progressBar = progressBar
        this.playerControls = playerControls
        // Cast throws if the pinsContainer view is not a FrameLayout.
        this.pinsContainer = playerControls.findViewById<View>(R.id.pinsContainer) as FrameLayout

        this.addEffects(addedEffects)
    }

    /**
     * Флаг паузы
     */
    fun setStopUpdates(stopUpdates: Boolean) {
        this.isStopUpdates = stopUpdates
    }

    /**
     * Добавляет листенер на ивент клика на пине и кладет пин в контейнер
     */
    private fun bindPinClick(v: PinView, effect: Effect) {

        // Sound effects get the sound pin backgrounds, and everything else gets the animation
        // ones.
        val isHoriz = effect.isSound

        v.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).setOnClickListener {

            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()

            soundUpPosition = listOfAddedSounds.keys.indexOf(v)

            for (i in 0 until listOfAddedSounds.size) {
                if(i == soundUpPosition) {
                    this.player.seekTo(effect.startTime)

                    if(isPinUp) {
                        if (isClicked && soundUpPosition != soundUpPositionLast) {
                            movePinDown(listOfAddedSounds.keys.toTypedArray()[soundUpPositionLast],
                                    listOfAddedSounds.values.toTypedArray()[soundUpPositionLast].isSound)
                        } else if (isClicked) {
                            movePinDown(v, isHoriz)
                            continue
                        }
                    }
                    movePinUp(this.player, v, isHoriz)
                }
            }
        }
        // The caller cleared pinsContainer beforehand, so each pin is added only once.
        this.pinsContainer.addView(v)
    }

    /**
     * Опускает пин
     */
    private fun movePinDown(iv: PinView, isHoriz: Boolean) {
        // Slides the pin down by translationHeight over the medium animation time and restores the
        // black bar, small size, margins and hidden delete button. It clears both shared flags.
        val moveDownAnimation = iv.animate()
                .translationYBy(this.translationHeight.toFloat())
        moveDownAnimation.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        if(isHoriz) {
            iv.findViewById<ImageView>(ViewIds.ResourceIds.itemBackground).setImageResource(R.drawable.ic_pin_background_bk)
        } else {
            iv.findViewById<ImageView>(ViewIds.ResourceIds.itemBackground).setImageResource(R.drawable.ic_pin_anim_bk)
        }

        iv.findViewById<View>(ViewIds.ResourceIds.pinBar).setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack))

        // Undoes the lineWidth shift that movePinUp applied.
        iv.x = iv.x + lineWidth

        val lp = iv.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).layoutParams as FrameLayout.LayoutParams
        lp.width = MediaUtils.getDimension(context, R.integer.pin_size).toInt()
        lp.height = MediaUtils.getDimension(context, R.integer.pin_size).toInt()
        lp.setMargins(10, 0, 10, 0)

        iv.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).layoutParams = lp
        iv.clearAnimation()

        isPinUp = false
        isClicked = false

        iv.findViewById<ImageView>(ViewIds.ResourceIds.deleteBtn).visibility = View.GONE
    }

    /**
     * Поднимает пин
     */
    private fun movePinUp(player: ProgressAwareExoPlayer, iv: PinView, isHoriz: Boolean) {
        // Stops main playback while a pin is raised.
        player.setPlayWhenReady(false)

        // Slides up by the same translationHeight used in movePinDown, so an up followed by a down
        // returns the pin to its place.
        val moveUpAnimation = iv.animate()
                .translationYBy(this.translationHeight.unaryMinus().toFloat())
        moveUpAnimation.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        if(isHoriz) {
            iv.findViewById<ImageView>(ViewIds.ResourceIds.itemBackground).setImageResource(R.drawable.ic_pin_background_wh)
        } else {
            iv.findViewById<ImageView>(ViewIds.ResourceIds.itemBackground).setImageResource(R.drawable.ic_pin_anim_wh)
        }

        iv.findViewById<View>(ViewIds.ResourceIds.pinBar).setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))

        // Shifts left by lineWidth; movePinDown shifts it back.
        iv.x = iv.x - lineWidth

        val lp = iv.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).layoutParams as FrameLayout.LayoutParams
        lp.width = MediaUtils.getDimension(context, R.integer.pin_size_max).toInt()
        lp.height = MediaUtils.getDimension(context, R.integer.pin_size_max).toInt()
        lp.setMargins(0, 0, 0, 0)

        iv.findViewById<FrameLayout>(ViewIds.ResourceIds.bubblePin).layoutParams = lp

        iv.clearAnimation()

        // Remembers which pin is raised, for the next click's lower-or-switch decision.
        soundUpPositionLast = soundUpPosition
        isPinUp = true
        isClicked = true

        iv.findViewById<ImageView>(ViewIds.ResourceIds.deleteBtn).visibility = View.VISIBLE

        // Seeks to the start of the effect at soundUpPosition in listOfAddedSounds.
        player.seekTo(listOfAddedSounds.values.toTypedArray()[soundUpPosition].startTime)

        // The delete tap finds the pin, its effect and its map entry by soundUpPosition as it is
        // at the moment of the tap. Later pins' indexes then drop by one.
        iv.findViewById<ImageView>(ViewIds.ResourceIds.deleteBtn).setOnClickListener(OnClickListener {
            pinsContainer.removeView(listOfAddedSounds.keys.toTypedArray()[soundUpPosition])
            removeEffect(listOfAddedSounds.values.toTypedArray()[soundUpPosition])
            listOfAddedSounds.remove(listOfAddedSounds.keys.toTypedArray()[soundUpPosition])
            isPinUp = false
            isClicked = false
            // Inside this lambda, isClickable refers to the controller itself, so it is set not
            // clickable.
            isClickable = false
        })

        // A tap on the controller outside the pins lowers this pin if it is still raised. Each
        // raise replaces this listener.
        this.setOnClickListener {
            this.isClickable = false
            if (this.isClicked) {
                this.movePinDown(iv, isHoriz)
            }
        }
    }

    /**
     * Инфо о том накладывается ли этот Эффект на остальные начиная со startTime
     */
    private fun isOverlayingOther(effect: Effect): Boolean {
        // Walks same-type effects in start order. If the new effect starts at or after an
        // overlapping one, it is moved 1 ms past that one's end and the walk goes on. If it starts
        // before one, it is rejected. Example: existing 1000+500. A new effect at 1200+300 moves
        // to 1501. Against the next existing effect, 1600+400, it now overlaps and starts earlier,
        // so the result is true.
        val sortedEffects = this.effectsData.sortedBy { it.startTime }
        for (e in sortedEffects.filter { it.type == effect.type }) {
            if (overlaps(effect, e)) {
                // если за текущим эффектом, за начало е отчета берется конец следующего e
                if (effect.startTime >= e.startTime) {
                    // Changes the startTime of the effect passed in, which the caller then uses.
                    effect.startTime = e.startTime + e.duration + 1
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True when x's start lies in [other.start, other.end) or x's end lies in (other.start,
     * other.end]. Example: other 1000..1500, x 900 + 200 ends at 1100, so true. An x that fully
     * spans other (900 + 1000) is true as well.
     */
    private fun overlaps(x: Effect, other: Effect): Boolean {
        return (
                x.startTime < other.startTime + other.duration &&
                        x.startTime >= other.startTime) ||
                (
                        x.startTime + x.duration <= other.startTime + other.duration &&
                                x.startTime + x.duration > other.startTime) ||
                (
                        x.startTime < other.startTime &&
                                x.startTime + x.duration > other.startTime + other.duration)

    }

    /**
     * Active over (start, start + duration]. Example: start 1000, duration 500 gives false at
     * 1000, true from 1001 to 1500 and false at 1501. The exact start instant is handled by the
     * startTime == currentTime branches.
     */
    private fun isActiveAt(effect: Effect, time: Long): Boolean {
        return time <= effect.startTime + effect.duration && time > effect.startTime
    }

    /**
     * Returns a new sorted list of sound effects each call.
     */
    fun getAppliedSoundEffects(): List<Effect> = effectsData.sortedBy { it.startTime }.filter { it.isSound }.toList()

    fun getAppliedAnimationEffects(): List<Effect> = effectsData.sortedBy { it.startTime }.filter { it.isAnimation }.toList()

    /**
     * Exact-start matches use the currentTime field, while the offset uses timeMs;
     * onProgressUpdate sets both to the same value. An effect starting exactly now is rebuilt from
     * its first frame.
     */
    private fun onProgressUpdateAnimation(timeMs: Long, allAnimationEffects: List<Effect>) {
        val activeEffect = allAnimationEffects.filter { it.startTime == currentTime }

        if(activeEffect.isNotEmpty()) {
            this.currentAnimationImage.visibility = View.INVISIBLE
            this.currentAnimationEffect = activeEffect[0]
            // Construction alone does the work in init; the instance is not kept.
            ViewHolderAnimation(activeEffect[0], startT = 0)
        } else {
            val effect = findEffectAt(this.currentTime, allAnimationEffects)
            when {
                effect != null -> {
                    val isRunning = this.imageSequence?.isRunning() ?: false
                    // Rebuilding only when the effect changed or the sequence has stopped keeps
                    // ticks from restarting a running animation.
                    if (currentAnimationEffect != effect || !isRunning) {
                        this.currentAnimationImage.visibility = View.INVISIBLE
                        // Offset into the effect. Example: time 5250 with start 4000 gives 1250,
                        // which ViewHolderAnimation turns into a start at frame 013.
                        ViewHolderAnimation(effect, ((timeMs - effect.startTime).toInt()), true)
                        this.currentAnimationEffect = effect
                    }
                }
                else -> {
                    this.pauseAnimations()
                }
            }
        }
    }

    /**
     * Same choice as the tick version, but it always rebuilds the frame sequence.
     */
    private fun onStartAnimationEffect(timeMs: Long, allAnimationEffects: List<Effect>) {
        val activeEffect = allAnimationEffects.filter { it.startTime == currentTime }

        if(activeEffect.isNotEmpty()) {
            this.currentAnimationImage.visibility = View.INVISIBLE
            this.currentAnimationEffect = activeEffect[0]
            ViewHolderAnimation(activeEffect[0], startT = 0)
        } else {
            val effect = findEffectAt(this.currentTime, allAnimationEffects)
            when {
                effect != null -> {
                    this.currentAnimationImage.visibility = View.INVISIBLE
                    ViewHolderAnimation(effect, ((timeMs - effect.startTime).toInt()), true)
                    this.currentAnimationEffect = effect
                }
                else -> {
                    this.pauseAnimations()
                }
            }
        }
    }

    /**
     * Loads and starts the sound that starts exactly now, or else the one active now, seeked to
     * its offset; otherwise it pauses.
     */
    private fun onStartSoundEffect(timeMs: Long, allSoundEffects: List<Effect>) {
        val activeEffect = allSoundEffects.filter { it.startTime == currentTime }

        if(activeEffect.isNotEmpty()) {
            this.loadMediaPlayer(activeEffect[0])
            this.currentSoundEffect = activeEffect[0]
            this.mediaPlayer.start()
        } else {

            val effect = findEffectAt(this.currentTime, allSoundEffects)
            when {
                effect != null -> {
                    this.loadMediaPlayer(effect)
                    this.mediaPlayer.start()
                    // Example: time 7300 with start 7000 seeks 300 ms into the sound.
                    this.mediaPlayer.seekTo((timeMs - effect.startTime).toInt())
                    this.currentSoundEffect = effect
                }
                else -> {
                    this.mediaPlayer.pause()
                }
            }
        }
    }

    /**
     * Расчетный тик, для звуков.
     */
    private fun onProgressUpdateSound(timeMs: Long, allSoundEffects: List<Effect>) {
        // Stores the time and checks isStopUpdates a second time, so the method stands alone when
        // called directly.
        this.currentTime = timeMs

        if (this.isStopUpdates) {
            return
        }

        val activeEffect = allSoundEffects.filter { it.startTime == currentTime }
        if(activeEffect.isNotEmpty()) {
            this.loadMediaPlayer(activeEffect[0])
            this.currentSoundEffect = activeEffect[0]
            this.mediaPlayer.start()
        } else {
            val effect = findEffectAt(this.currentTime, allSoundEffects)
            when {
                effect != null -> {
                    // The effects are compared with !=. A reload only on a change or when playback
                    // has stopped keeps each tick from restarting the same sound.
                    if (currentSoundEffect != effect || this.mediaPlayer.isPlaying == false) {
                        this.loadMediaPlayer(effect)
                        this.mediaPlayer.start()
                        this.mediaPlayer.seekTo((timeMs - effect.startTime).toInt())
                    }

                    this.currentSoundEffect = effect
                }
                else -> {
                    this.mediaPlayer.pause()
                }
            }
        }
    }

    /**
     * Поиск звукового Эффкта на текущей позиции таймЛайна
     */
    private fun findEffectAt(currentTime: Long, allSoundEffects: List<Effect>): Effect? {
        // Returns the first active effect in list order; callers pass lists sorted by start, so
        // the earliest start wins.
        return allSoundEffects.filter { this.isActiveAt(it, currentTime) }.getOrNull(0)
    }

    /**
     * Удалить Эффект из ленты
     */
    fun removeEffect(effect: Effect) {
        // Removes only from effectsData; the pin maps and views are left as they are.
        this.effectsData.remove(effect)
    }

    /**
     * Добавить Эффект в ленту
     */
    fun addEffect(effect: Effect) {
        // An effect that is neither a sound nor an animation is ignored.
        return when {
            effect.isSound -> addSoundEffect(effect)
            effect.isAnimation -> addAnimationEffect(effect)
            else -> {
            }
        }
    }

    fun addAddedSound(effect: Effect, soundView: View) {
        // A view that is already mapped gets its effect replaced.
        this.listOfPreviousSounds[soundView] = effect
    }

    private fun addAnimationEffect(effect: Effect) {
        // Counts consecutive frames named name_001.png, name_002.png and so on under path,
        // stopping at the first missing number.
        var prefixIndex = 1L
        while (File(effect.path,
                        String.format("/%s_%03d.png", effect.name, prefixIndex))
                        .exists()) {
            prefixIndex++
        }
        // Example: frames _001.._024 exist, the loop stops at 25, length = 2400. With no frames,
        // length = 0.
        effect.duration = 100 * (prefixIndex - 1)
        effectsData.add(effect)
    }

    private fun addSoundEffect(effect: Effect) {
        // Loading fills in effect.duration, but it also replaces the current player, so any sound
        // that is playing stops.
        loadMediaPlayer(effect)
        effectsData.add(effect)
    }

    fun addEffect(effect: Effect, pinView: PinView) {
        // The pin is mapped even when the effect is neither a sound nor an animation and is not
        // added to effectsData.
        this.listOfAddedSounds[pinView] = effect
        return when {
            effect.isSound -> addSoundEffect(effect)
            effect.isAnimation -> addAnimationEffect(effect)
            else -> {
            }
        }
    }

    private fun loadMediaPlayer(effect: Effect) {
        // The old player is released and a new instance is prepared synchronously. On any exception
        // the trace is printed and effect.length keeps its previous value.
        this.mediaPlayer.release()
        this.mediaPlayer = MediaPlayer()
        try {
            this.mediaPlayer.setDataSource(context, Uri.fromFile(File(effect.path)))
            this.mediaPlayer.prepare()
            this.mediaPlayer.setVolume(1f, 1f)
            this.mediaPlayer.isLooping = false
            // The duration comes from the prepared player, in milliseconds.
            effect.duration = mediaPlayer.duration.toLong()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getItemCount(): Int {
        return this.effectsData.size
    }

    /**
     * Clears the frames and stops the sequence so the next ViewHolderAnimation starts empty, and
     * hides the current layer.
     */
    private fun pauseAnimations() {
        this.imageSequence?.let {seq ->
            currentAnimationImage.visibility = View.INVISIBLE

            seq.removeAllFrames()
            seq.stop()
        }
    }

    /**
     * Places one marker per previously added sound under the bar and records it in
     * listOfPreviousSounds; a null list does nothing.
     */
    fun addSoundPinViews(addedSounds: List<Effect>?) {

        val usableAreaRect = Rect()
        progressBar.getLocalVisibleRect(usableAreaRect)
        progressBar.getGlobalVisibleRect(usableAreaRect)

        addedSounds?.let { sounds ->
            for (i in sounds.indices) {
                val soundPinView = createSoundAddedView()
                val timeBar = playerControls.findViewById<View>(R.id.exo_progress) as MovieMakerTimeBar
                // The y is the bar's top plus its height, moved up by halfSoundView and down by
                // lineWidth.
                soundPinView.y = timeBar.y + progressBar.measuredHeight - halfSoundView + lineWidth
                // The same time-to-pixel scaling as for pins. Example: start 15000 on a 600 px bar
                // with a 60000 duration gives 150.
                val timePosition = (sounds[i].startTime * progressBar.measuredWidth) / player.getDuration()
                soundPinView.x = usableAreaRect.left - pinBubbleDimen + timePosition / 1 - halfSoundView
                pinsContainer?.addView(soundPinView)
                this.addAddedSound(sounds[i], soundPinView)
            }
        }
    }

    /**
     * Создает флэйр в виде пина для аднного добавленного звука
     */
    private fun createSoundAddedView(): View {
        // Inflated without a parent, so the size comes from the layout params set below.
        val soundLayoutView =  LayoutInflater.from(this.context).inflate(R.layout.i_sound_added, null)

        val timeBar = playerControls.findViewById<View>(R.id.exo_progress) as MovieMakerTimeBar
        // Height is half of soundAddedDimen plus half the time bar's measured height, minus
        // marginCollection.
        val itemHeight = soundAddedDimen / 2 + timeBar.measuredHeight / 2 - marginCollection
        val layoutParams = LinearLayout.LayoutParams(
                soundAddedDimen.toInt(),
                itemHeight.toInt())

        soundLayoutView.layoutParams = layoutParams

        return soundLayoutView
    }

    /**
     * Вью для анимации
     */
    inner class ViewHolderAnimation(effect: Effect, val startT: Int = 0, val clear: Boolean = false) {

        /**
         * Each instance replaces the animation layer: the old ImageView is removed and a new one
         * is bound to a fresh frame sequence starting at startT ms into the effect.
         */
        init {
            this@EffectControler.removeView(currentAnimationImage)

            currentAnimationImage = ImageView(context)
            // Sized to the controller's current width and height; before layout both are 0.
            val layoutParams = ViewGroup.LayoutParams(this@EffectControler.width, this@EffectControler.height)

            currentAnimationImage.scaleType = ImageView.ScaleType.FIT_XY
            currentAnimationImage.layoutParams = layoutParams

            // Obtains the loader for the new view and empties it before loading.
            imageSequence = ImageSequenceLoader.getInstance(currentAnimationImage)
            imageSequence?.let {
                it.stop()
                it.removeAllFrames()

                // The remainder within the current 100 ms frame. Example: startT 1250 gives 50.
                val animationStartMs = startT - (startT / 100).toLong() * 100
                var prefix = startT / 100

                // The slot is clamped to 0, and the loop increments before the first load. So
                // startT = 1250 starts at _013, and startT = 0 starts at _001.
                prefix = if(prefix < 0) 0 else prefix

                // Loads consecutive frames from the computed slot until the first missing file.
                // Each frame lasts 100 ms, which matches the duration computed in
                // addAnimationEffect.
                do {
                    prefix += 1

                    val animationFile =
                            File(
                                    effect.path,
                                    String.format("/%s_%03d.png", effect.name, prefix)
                            )

                    when(animationFile.exists())
                    {
                        true -> {
                            when(it.hasFrames()) {
                                false -> {
                                    // The first frame is shortened by the time already elapsed in
                                    // it. Example: startT 1250 shows frame 013 for 50 ms.
                                    it.addFrame(animationFile, (100 - animationStartMs).toInt())
                                }
                                else -> {
                                    it.addFrame(animationFile, 100)
                                }
                            }
                        }
                        else -> {
                            break
                        }
                    }
                } while (true)

                it.setOnStoppedListener(object: ImageSequenceLoader.Listener {
                    override fun onStopped() {
                        // Hides the layer once the sequence stops, so the last frame does not stay
                        // on screen.
                        currentAnimationImage.visibility = View.INVISIBLE
                    }
                })

                it.start()
            }

            // Index 0 puts the layer behind every other child of the controller.
            this@EffectControler.addView(currentAnimationImage, 0)
            currentAnimationImage.visibility = View.VISIBLE
        }
    }
}
