/*
 * Draws an animated voice-assistant visual: a soft radial glow plus four overlapping sine strokes
 * whose height follows a smoothed amplitude. An endless ValueAnimator, started on construction,
 * advances a shared phase each tick and eases currentAmplitude toward targetAmplitude. In idle,
 * thinking and speaking states it also sets that target itself, then requests a redraw. In the
 * listening state the target comes only from updateRms, which maps an audio level into it. onDraw
 * reads phase, currentAmplitude and currentState, and detaching from the window cancels the
 * animator.
 */
package com.prinora.assistant.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.max
import kotlin.math.sin

class SiriWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class State { IDLE, LISTENING, THINKING, SPEAKING }

    /**
     * Changing state only invalidates; the new speed and target take effect on the next animator
     * tick.
     */
    var currentState: State = State.IDLE
        set(value) {
            field = value
            invalidate()
        }

    private var phase = 0f
    private var targetAmplitude = 0.15f
    private var currentAmplitude = 0.15f

    private val wavePath1 = Path()
    private val wavePath2 = Path()
    private val wavePath3 = Path()
    private val wavePath4 = Path()

    private val paintWave1 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 5f
        color = Color.parseColor("#38BDF8") // Sky Blue
    }

    private val paintWave2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.parseColor("#818CF8") // Indigo
    }

    private val paintWave3 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3.5f
        color = Color.parseColor("#E879F9") // Fuchsia
    }

    private val paintWave4 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2.5f
        color = Color.parseColor("#34D399") // Emerald
    }

    private val paintGlow = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private var animator: ValueAnimator? = null

    init {
        startAnimationLoop()
    }

    private fun startAnimationLoop() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Phase scroll speed per state
                val speed = when (currentState) {
                    State.IDLE -> 0.04f
                    State.LISTENING -> 0.09f
                    State.THINKING -> 0.14f
                    State.SPEAKING -> 0.11f
                }
                // The listener runs once per animation frame, not once per 1000 ms cycle, so the
                // phase grows without bound at a rate tied to frame rate.
                phase += speed

                // Smooth amplitude interpolation (low-pass filter)
                currentAmplitude += (targetAmplitude - currentAmplitude) * 0.18f

                // Subtle breathing/pulse variations per state
                if (currentState == State.SPEAKING) {
                    // Only the positive half of the sine counts, so the target stays between 0.45
                    // and 0.80.
                    targetAmplitude = 0.45f + (sin(phase * 1.5f).coerceAtLeast(0f) * 0.35f)
                } else if (currentState == State.THINKING) {
                    // The target swings between 0.10 and 0.40.
                    targetAmplitude = 0.25f + (sin(phase * 3.0f) * 0.15f)
                } else if (currentState == State.IDLE) {
                    // The target swings between 0.07 and 0.23; LISTENING has no branch, so its
                    // target stays at whatever updateRms last set.
                    targetAmplitude = 0.15f + (sin(phase * 0.8f) * 0.08f)
                }

                postInvalidateOnAnimation()
            }
            start()
        }
    }

    /** Called when real audio amplitude (RMS) is detected, dB range approx [-2, 10] */
    fun updateRms(rmsDb: Float) {
        // Outside LISTENING the animator overwrites the target each tick, so RMS input is ignored
        // there.
        if (currentState == State.LISTENING) {
            // Normalize dB to a range of [0.12f, 1.0f]
            val normalized = ((rmsDb + 2f) / 12f).coerceIn(0.12f, 1f)
            targetAmplitude = normalized
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()

        // Skips drawing before layout has given a size, which also keeps drawSineWave from
        // dividing by a zero width.
        if (width <= 0 || height <= 0) return

        val centerY = height / 2f
        // At amplitude 1.0 the main wave reaches 45% of the height away from the centre line.
        val baseAmplitude = height * 0.45f * currentAmplitude

        // Draw a soft central glowing circle
        val glowRadius = width.coerceAtMost(height) * 0.32f * (0.8f + 0.3f * currentAmplitude)
        val glowColor = when (currentState) {
            State.IDLE -> Color.parseColor("#1E3A8A")
            State.LISTENING -> Color.parseColor("#0284C7")
            State.THINKING -> Color.parseColor("#7E22CE")
            State.SPEAKING -> Color.parseColor("#0369A1")
        }

        // The gradient is rebuilt every frame because its radius and colour depend on the current
        // amplitude and state.
        paintGlow.shader = RadialGradient(
            width / 2f,
            centerY,
            glowRadius,
            intArrayOf(
                Color.argb(90, Color.red(glowColor), Color.green(glowColor), Color.blue(glowColor)),
                Color.argb(20, Color.red(glowColor), Color.green(glowColor), Color.blue(glowColor)),
                Color.TRANSPARENT
            ),
            floatArrayOf(0f, 0.6f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(width / 2f, centerY, glowRadius, paintGlow)

        // Draw waves with different frequencies, phases, and amplitude multipliers
        drawSineWave(canvas, wavePath1, paintWave1, width, centerY, baseAmplitude, 1.0f, phase, 1.0f)
        drawSineWave(canvas, wavePath2, paintWave2, width, centerY, baseAmplitude * 0.8f, 1.4f, phase * 1.2f, 1.2f)
        // The negated phase makes this wave scroll opposite to the others.
        drawSineWave(canvas, wavePath3, paintWave3, width, centerY, baseAmplitude * 0.6f, 0.8f, -phase * 0.9f, 1.4f)
        drawSineWave(canvas, wavePath4, paintWave4, width, centerY, baseAmplitude * 0.4f, 1.8f, phase * 0.7f, 1.6f)
    }

    private fun drawSineWave(
        canvas: Canvas,
        path: Path,
        paint: Paint,
        width: Float,
        centerY: Float,
        amplitude: Float,
        freq: Float,
        phaseShift: Float,
        widthScale: Float
    ) {
        // The same Path object is reused each frame, so it must be cleared before rebuilding.
        path.reset()
        val step = 6f
        var x = 0f
        // Points are sampled every 6 px, so the stroke can end up to 6 px short of the right edge.
        while (x <= width) {
            // Apply a parabolic envelope to amplitude so the line starts/ends at baseline
            // xNorm = x / width is input normalized between [0, 1]
            val xNorm = (x / width)
            // Examples: xNorm 0 or 1 gives 0, 0.25 gives 0.75, and 0.5 gives 1.
            val envelope = max(0f, 1f - (2f * xNorm - 1f) * (2f * xNorm - 1f))

            // freq × widthScale is the number of cycles across the width: 1.0, 1.68, 1.12 and 2.88
            // for the four waves.
            val y = centerY + amplitude * envelope * sin(2f * Math.PI * freq * xNorm * widthScale + phaseShift).toFloat()

            if (x == 0f) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
            x += step
        }
        canvas.drawPath(path, paint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the per-frame updates and redraw requests once the view is off screen.
        animator?.cancel()
        animator = null
    }
}
