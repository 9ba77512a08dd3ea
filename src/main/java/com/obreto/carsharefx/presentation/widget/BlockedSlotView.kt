/*
 * Fills the whole view with diagonal stripes in the indicator colour, red by default, by tiling a
 * 15x15 bitmap through a BitmapShader on one Paint. Changing the colour regenerates the tile and
 * swaps the shader.
 */
package com.obreto.carsharefx.presentation.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class BlockedSlotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): View(context, attrs, defStyle) {

    private var mColor = Color.RED
    /**
     * Built during construction, which works because mColor is declared above and already holds
     * red when stripsTile reads it.
     */
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true

        shader = BitmapShader(stripsTile(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    fun getIndicatorColor(): Int = mColor

    fun setIndicatorColor(color: Int) {
        mColor = color

        updateShader()
    }

    private fun updateShader() {
        paint.shader = BitmapShader(stripsTile(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    // Diagonal stripe tile; the corner triangles continue the stripe across tile borders
    private fun stripsTile(): Bitmap =
        Bitmap.createBitmap(15, 15, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).apply {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = getIndicatorColor()
                    // Makes the stripe opaque even when the chosen colour carries its own alpha.
                    alpha = 255
                    strokeWidth = 5f
                    style = Paint.Style.FILL
                }

                val p1 = Path().apply {
                    moveTo(0f ,0f)
                    // Dividing by about √2 gives legs of 3.54px, so the triangle's long side lies
                    // 2.5px from the corner. That is exactly half of the 5px stripe spilling over
                    // from the neighbouring tile.
                    lineTo(0f , paint.strokeWidth/1.41421f)
                    lineTo( paint.strokeWidth/1.41421f, 0f)
                    close()
                }

                val p2 = Path().apply {
                    moveTo(15f ,15f)
                    lineTo(15f , 15f - paint.strokeWidth/1.41421f)
                    lineTo( 15f - paint.strokeWidth/1.41421f, 15f)
                    close()
                }

                drawPath(p1, paint)
                // drawLine always strokes whatever the FILL style, giving a 5px band along the
                // tile's anti-diagonal.
                drawLine(0f, 15f, 15f, 0f, paint);
                drawPath(p2, paint)
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The shader tiles from the canvas origin, so the stripes run unbroken across the
        // rectangle.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

    }
}
