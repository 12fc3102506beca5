package com.alnolin.sdk.parentalcore

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.parentalcore.R

/**
 * It's a FrameLayout wrapper View around a EditText View.
 * Allowed to have four states in the View, including NORMAL, FOCUS, ERROR and CORRECT.
 * Based on these, the border stroke color of this component changes.
 * When the ERROR State is set, a shake animation is also added.
 */
class StateTextInputField @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val inputField: EditText
    private val parentalGateLockImage: ImageView

    companion object {
        private const val BOUNCE_ANIMATION_DURATION = 500L
    }

    /** States of the input field, each with its own border color. */
    enum class State {
        NORMAL,
        ERROR,
        FOCUS,
        CORRECT
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.state_text_input_view, this, true)

        inputField = findViewById(R.id.input_field)
        parentalGateLockImage = findViewById(R.id.parental_gate_lock_image)

        // Must precede setState, which casts the background to GradientDrawable. A drawable of
        // another type throws there.
        background = ContextCompat.getDrawable(context, R.drawable.custom_input_field_background)
        setState(State.NORMAL)

        // Focus changes overwrite any ERROR or CORRECT stroke: gaining focus shows FOCUS, losing
        // it shows NORMAL.
        inputField.setOnFocusChangeListener { _, hasFocus ->
            setState(
                    if (hasFocus)
                        State.FOCUS
                    else
                        State.NORMAL)
        }

        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.StateTextInputField, 0, 0)
            // Only read when attributes are given. Falls back to plain text when android:inputType
            // is not set.
            inputField.inputType = a.getInteger(R.styleable.StateTextInputField_android_inputType, InputType.TYPE_CLASS_TEXT)
            a.recycle()
        }
    }

    /**
     * Sets the ViewColors to NORMAL, FOCUS, ERROR or CORRECT depending on the State enum.
     *
     * @param state used to set the EditText colors.
     */
    fun setState(state: State) {
        val strokeWidth = resources.getDimensionPixelSize(R.dimen.custom_field_border_width)

        // Only ERROR tints the lock image and shakes. The other states clear the lock image's
        // tint.
        if (state == State.ERROR) {
            (background as GradientDrawable).setStroke(strokeWidth, ContextCompat.getColor(context, R.color.error_answer_red_color))
            parentalGateLockImage.setBackgroundColor(ContextCompat.getColor(context, R.color.light_red_transparent))
            bounceView()

        } else {
            parentalGateLockImage.background = null
            when (state) {
                State.NORMAL -> (background as GradientDrawable)
                        .setStroke(strokeWidth, ContextCompat.getColor(context, R.color.custom_input_field_normal_color))
                State.FOCUS -> (background as GradientDrawable)
                        .setStroke(strokeWidth, ContextCompat.getColor(context, R.color.focus_blue_color))
                State.CORRECT -> (background as GradientDrawable)
                        .setStroke(strokeWidth, ContextCompat.getColor(context, R.color.correct_answer_green_color))
                // Unreachable; present so the when covers every State.
                State.ERROR -> return
            }
        }
    }

    /**
     * Plays a shake animation on the View on ERROR.
     */
    private fun bounceView() {
        // Ten keyframes over 500 ms give nine steps of about 56 ms each. The last value 0 returns
        // the view to its rest position.
        val objectAnimator = ObjectAnimator.ofFloat(this, "translationX",
                0f, 25f, 0f, -25f, 0f, 25f, 0f, -25f, -10f, 0f)
        objectAnimator.duration = BOUNCE_ANIMATION_DURATION
        objectAnimator.interpolator = AccelerateInterpolator()
        objectAnimator.start()
    }

    /**
     * This is for adding a listener to the EditText of this View.
     *
     * @param textChangedListener a TextWatcher, whose methods beforeTextChanged(),
     * onTextChanged() and afterTextChanged() are used with its specific logic.
     */
    fun setTextChangedListener(textChangedListener: TextWatcher) {
        // Adds rather than replaces, so each call stacks another watcher.
        inputField.addTextChangedListener(textChangedListener)
    }
}
