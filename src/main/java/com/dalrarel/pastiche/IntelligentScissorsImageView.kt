package com.dalrarel.pastiche

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that, while selection is enabled, captures the path the user's finger draws and
 * outlines it. The captured path is in the coordinates of the shown bitmap, so it can be drawn
 * straight onto a mask of the bitmap's size.
 */
class IntelligentScissorsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The path being or last captured, in bitmap coordinates.
     */
    class PathCapturer {
        val path = Path()
    }

    interface PathCapturedListener {
        fun onPathCaptured(pathCapturer: PathCapturer)
    }

    val selectionOutlineColor: Int = Color.YELLOW
    val selectionOutlineWidth: Float = 4 * resources.displayMetrics.density
    val numGrabcutIterations: Int = 5

    // A new capturer per touch, so a path handed to the listener is never changed afterwards.
    var pathCapturer = PathCapturer()
        private set

    private var selectionEnabled = true
    private var listener: PathCapturedListener? = null
    private var outlinePaint = Paint().apply {
        isAntiAlias = true
        color = selectionOutlineColor
        style = Paint.Style.STROKE
        strokeWidth = selectionOutlineWidth
    }
    // The same path in view coordinates, for drawing the outline.
    private val viewPath = Path()
    private val point = FloatArray(2)

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
        viewPath.reset()
        invalidate()
    }

    fun setSelectionOutlinePaint(paint: Paint) {
        outlinePaint = paint
        invalidate()
    }

    fun setPathCapturedListener(listener: PathCapturedListener) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!selectionEnabled || drawable == null) return super.onTouchEvent(event)

        // Maps the touch from view coordinates to bitmap coordinates.
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        point[0] = event.x - paddingLeft
        point[1] = event.y - paddingTop
        inverse.mapPoints(point)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pathCapturer = PathCapturer()
                pathCapturer.path.moveTo(point[0], point[1])
                viewPath.reset()
                viewPath.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                pathCapturer.path.lineTo(point[0], point[1])
                viewPath.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                pathCapturer.path.lineTo(point[0], point[1])
                pathCapturer.path.close()
                viewPath.close()
                listener?.onPathCaptured(pathCapturer)
            }
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (selectionEnabled) canvas.drawPath(viewPath, outlinePaint)
    }
}
