/*
 * Draws a ring in two colours, where an arc in the second colour grows clockwise from the top
 * while a ValueAnimator runs from 0 up to the set duration. Size, ring thickness, colours,
 * starting progress and duration are read once from XML attributes when the view is built. All
 * geometry comes from those sizes, not from the measured bounds. Each animator frame stores its
 * value in progress, passes it to the optional ProgressListener and asks for a redraw, so onDraw
 * can turn progress divided by duration into a sweep angle. Callers drive the ring with start,
 * pause, resume and setProgress; after cancel there is no animator until setDuration builds a new
 * one.
 */
package com.lanvivio.base.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.lanvivio.base.R

@SuppressLint("ResourceType")
class ScannerProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Pixel sizes from layout_width and layout_height, used for every coordinate in place of the
     * view's measured width and height.
     */
    private var layoutWidth = 100
    private var layoutHeight = 100
    private var progressWidth = 10
    private var firstProgressColor = 0xFFCCCCCC.toInt()
    private var secondProgressColor = 0xFFFFFFFF.toInt()
    private val scannerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePain = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePath = Path()
    /**
     * Latest animated value, in the same units as duration, running from 0 up to duration.
     */
    private var progress: Float = 0F
    private var radius = 0f
    private var circleCenterX = 0f
    private var circleCenterY = 0f

    private var progressListener: ProgressListener? = null
    private var valueAnimator: ValueAnimator? = null
    private lateinit var oval: RectF
    /**
     * Length of the animation in milliseconds, and also the end value of the animated range.
     */
    private var duration: Long = 0L


    init {
        if (attrs != null) {
            // Each position in this array is the index passed to the getter below, so the order
            // must stay in step.
            val typedArray = context.obtainStyledAttributes(
                attrs, intArrayOf(
                    android.R.attr.layout_width,
                    android.R.attr.layout_height,
                    android.R.attr.progress,
                    android.R.attr.duration,
                    R.attr.progressWidth,
                    R.attr.firstProgressColor,
                    R.attr.secondProgressColor
                )
            )
            layoutWidth = typedArray.getDimensionPixelSize(0, 100)
            layoutHeight = typedArray.getDimensionPixelSize(1, 100)
            progress = typedArray.getInteger(2, 0).toFloat()
            duration = typedArray.getInteger(3, 0).toLong()
            progressWidth = typedArray.getDimensionPixelSize(4, 10)
            firstProgressColor = typedArray.getColor(5, 0xFFCCCCCC.toInt())
            secondProgressColor = typedArray.getColor(6, 0xFFFFFFFF.toInt())

            typedArray.recycle()
        }
        init()
    }

    private fun init() {
        scannerPaint.color = secondProgressColor
        scannerPaint.isAntiAlias = true

        //先取长宽最小值
        val minSize = layoutWidth.coerceAtMost(layoutHeight)

        //然后保证是正方形，如果长宽不相等，圆心将无法保证，比如宽>高，圆心在中心的话就在最顶，扇形画出边界后，又会在底部添一个重复的扇形
        val oW: Float = (layoutWidth - minSize) / 2.toFloat()
        val oH: Float = (layoutHeight - minSize) / 2.toFloat()
        // Square centred in the layout, so the wedge stays round: 200x100 gives minSize 100, oW 50
        // and oH 0, so the oval is (50,0,150,100).
        oval = RectF(oW, oH, layoutWidth - oW, layoutHeight - oH)

        circlePain.color = firstProgressColor
        circlePain.isAntiAlias = true

        // With minSize 100 and progressWidth 10, the visible ring spans radius 40 to 50 around
        // this centre.
        circleCenterX = layoutWidth / 2f
        circleCenterY = layoutHeight / 2f

        //按长宽最小值来计算半径
        radius = minSize / 2f
        //让圆与外切圆之间空出progressWidth的距离。形成一个圆环
        circlePath.addCircle(
            circleCenterX, circleCenterY, radius - progressWidth, Path.Direction.CW
        )

        initAnimator(duration)
    }

    private fun initAnimator(l: Long) {
        // Given one value, the animator runs from 0 to l, so the sweep reaches 360 degrees at the
        // end. Under the default accelerate-decelerate interpolator, the sweep does not grow
        // evenly over time.
        valueAnimator = ValueAnimator.ofFloat(l.toFloat())
        valueAnimator?.duration = l
        valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                progress = animator.animatedValue as Float
                progressListener?.onProgressUpdate(progress)
                invalidate() //请求View重新绘制，这里如果不调用onDraw是不会重新绘制的
            }
        })
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}
            // Cancelling an animator also ends it, so cancel() reports completion to the listener.
            override fun onAnimationEnd(animation: Animator) {
                progressListener?.onProgressComplete()
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                progressListener?.onProgressStart()
            }
        })
    }

    fun cancel() {
        valueAnimator?.cancel()
        // With the reference dropped, start, pause, resume and setProgress do nothing until
        // setDuration makes a new animator.
        valueAnimator = null
    }

    /**
     * Sweep is progress / duration * 360: with duration 4000 and progress 1000 it is 90 degrees, a
     * quarter ring from twelve to three o'clock.
     */
    override fun onDraw(canvas: Canvas) {
        // The clip is set between save and restore, so it does not leak into later drawing on the
        // same canvas.
        canvas.save()

        // Clipping out the inner circle turns the full circle into a ring, and keeps the wedge
        // drawn from the centre inside that ring.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //画一个2层叠加的圆环，就需要把中间部分裁掉，只保留真正的圆环部分
            //Android 高版本推荐这方法
            canvas.clipOutPath(circlePath)
        } else {
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE)
        }

        //画大圆
        canvas.drawCircle(layoutWidth / 2f, layoutHeight / 2f, radius, circlePain)

        //画扇形，progress/duration * 360，把时间进度转化为0~360度的绘制范围
        //例如时间结束了，一半的时间过完了，就画半个圆，所以这里是进度时的扇形范围
        canvas.drawArc(oval, -90f, progress / duration * 360, true, scannerPaint)

        //里面部分就不填充了，不然会把第一步画圆环的裁剪的部分覆盖掉
        canvas.restore()
    }


    fun pause() {
        //低版本动画不可暂停
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            valueAnimator?.pause()
        }
    }

    fun resume() {
        //低版本动画不可恢复
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            valueAnimator?.resume()
        }
    }

    fun setDuration(duration: Long) {
        // Listeners are removed before cancel, so the old animator's end callback cannot send
        // onProgressComplete.
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.removeAllListeners()
        valueAnimator?.cancel()
        this.duration = duration
        initAnimator(duration)
    }

    fun start() {
        valueAnimator?.start()
    }

    fun setProgress(f: Float) {
        // f is read as milliseconds of play time, not as an animated value; the animator computes
        // the matching value, and the update listener redraws.
        valueAnimator?.currentPlayTime = f.toLong()
    }

    fun setProgressListener(progressListener: ProgressListener?) {
        this.progressListener = progressListener
    }

    interface ProgressListener {
        fun onProgressStart()

        fun onProgressComplete()

        fun onProgressUpdate(progress: Float)
    }
}
