/*
 * Shows a row of digit boxes for entering a numeric code, backed by an EditText that holds the
 * text but is drawn invisibly. Every text change runs afterTextChanged, which copies the
 * characters into the boxes and swaps their backgrounds. It then either moves the blinking cursor
 * to the next empty box, or stops the cursor and hands the finished code to onInputComplete. The
 * cursor is a "|" in a box whose text alpha is driven by a repeating ValueAnimator kept in
 * animator. Each new cursor cancels the previous one, and the view cancels the blink on detach and
 * restarts it on attach.
 */
package com.valtelio.breakthrough.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.valtelio.breakthrough.R


class VerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextWatcher {
    /**
     * Holds the real text; its zero text size and hidden cursor leave only the box row visible.
     */
    private val editText = EditText(context);
    private val numberContainer = LinearLayout(context)
    /**
     * Read once in init, where both the number of boxes and the LengthFilter cap are taken from
     * it, so the two always agree.
     */
    private var maxLength = 6
    private var cursorColor: Int = 0
    private var numberColor: Int = 0
    private var numberBackground: Drawable? = null
    private var numberFocusedBackground: Drawable? = null
    private var numberSpacing: Int = 0
    private var numberSize: Float = 0f
    /**
     * Replaced by every startCursorAnimation call, and cancelled when input fills up and on
     * detach.
     */
    private var animator: Animator? = null

    /**
     * Called with the whole text each time a change leaves it at maxLength characters.
     */
    var onInputComplete: ((code: String) -> Unit)? = null


    init {

        // 从attrs中获取自定义属性的值
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView)
        maxLength = typedArray.getInt(R.styleable.VerifyCodeView_maxLength, 6)
        cursorColor = typedArray.getColor(R.styleable.VerifyCodeView_cursorColor, Color.BLUE)
        numberColor = typedArray.getColor(R.styleable.VerifyCodeView_numberColor, Color.WHITE)
        numberBackground = typedArray.getDrawable(R.styleable.VerifyCodeView_numberBackground)
        numberFocusedBackground = typedArray.getDrawable(R.styleable.VerifyCodeView_numberFocusedBackground)
        // The fallbacks are raw pixels: 10 px spacing and 20 px text size when the attributes are
        // unset.
        numberSpacing = typedArray.getDimensionPixelSize(R.styleable.VerifyCodeView_numberSpacing, 10)
        numberSize = typedArray.getDimension(R.styleable.VerifyCodeView_numberSize, 20f)
        typedArray.recycle()

        editText.inputType = InputType.TYPE_CLASS_NUMBER // 设置输入类型
        editText.isCursorVisible=false
        editText.textSize =0f
        // Caps the text at maxLength, so afterTextChanged never sees more characters than there
        // are boxes.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)) // 设置最大长度
        editText.background = null // 设置输入框背景
        editText.setTextIsSelectable(false)
        editText.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        editText.addTextChangedListener(this)
        // Added before numberContainer, so the box row draws over the hidden field.
        addView(editText)
        numberContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT)
        numberContainer.orientation = LinearLayout.HORIZONTAL
        addView(numberContainer)


        for (i in 0..<maxLength) {
            val child = TextView(context)
            child.gravity = Gravity.CENTER
            // Zero width with weight 1 splits the row equally among the boxes; every box but the
            // first gets numberSpacing before it.
            val layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)
            if(i!=0){
                layoutParams.marginStart = numberSpacing
            }
            child.layoutParams =layoutParams
            child.background = numberBackground
            numberContainer.addView(child)
        }
        // Puts the cursor in the first box at start; box 0 must exist, so maxLength has to be at
        // least 1.
        startCursorAnimation(0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val length = s.length
        for (i in 0..<maxLength) {
            val char = s.getOrNull(i)
            val child = numberContainer.getChildAt(i) as TextView
            // Boxes past the text length get null, which clears any old character or cursor bar
            // left in them.
            child.text = char?.toString()
            child.setTextColor(numberColor)
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize)
            // 设置输入框背景 大于当前光标的都显示未聚焦背景，否则显示聚焦背景
            child.background = if (i > length) numberBackground else numberFocusedBackground

        }

        // With 2 of 6 digits, boxes 0 to 2 get the focused background and the cursor moves to box
        // 2; at 6 of 6 every box is focused, the blink stops and the code is delivered.
        if (length < maxLength) {
            startCursorAnimation(length)
        } else {
            // Listeners are removed before cancel so that no end or cancel callbacks run for the
            // old animation.
            animator?.removeAllListeners()
            animator?.cancel()
            onInputComplete?.invoke(s.toString())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the blink that onDetachedFromWindow cancelled, unless the code is already
        // complete.
        if (editText.length() < maxLength) {
            startCursorAnimation(editText.length())
        }
    }

    override fun onDetachedFromWindow() {
        animator?.removeAllListeners()
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object

    /**
     * Turns box index into the cursor; index must name an existing box, from 0 up to maxLength
     * minus 1.
     */
    fun startCursorAnimation(index: Int) {
        animator?.removeAllListeners()
        animator?.cancel()
        val target = numberContainer.getChildAt(index) as TextView
        target.background = numberFocusedBackground
        target.text = "|"
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize -2)
        // Splits cursorColor into its red, green and blue bytes; its own alpha is dropped because
        // the animation supplies alpha.
        val red:Int =  cursorColor shr 16 and 0xFF
        val green :Int= cursorColor shr 8 and 0xFF
        val blue :Int = cursorColor and 0xFF
        // Each 1000 ms cycle fades from 1 to 0 and then jumps back to 1, after an initial 100 ms
        // delay.
        val valueAnimator = ValueAnimator.ofFloat(1f,0f)
        valueAnimator.duration = 1000
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.startDelay = 100
        // Blink the cursor by fading its alpha from opaque to transparent
        valueAnimator.addUpdateListener {
            // For example, an animated value of 0.5 gives alpha 127.
            val currentAlpha = (255 * (it.animatedValue as Float)).toInt()
            target.setTextColor(Color.argb(currentAlpha, red, green, blue))
        }
        animator = valueAnimator
        valueAnimator.start()
    }


}
