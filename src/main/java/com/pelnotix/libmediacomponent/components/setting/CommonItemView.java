/*
 * Builds one settings row from a fixed item layout: an optional left icon, a title, and on the
 * right a text, a switch or an arrow icon, with optional dividers above and below. The
 * constructors read the CommonItemView attributes in init, inflate the layout into this
 * LinearLayout, look up the child views, and then pass each attribute to its public setter, so XML
 * and code go through the same paths. Every setter checks its child view for null. The resource-id
 * setters ignore ids of zero or less, which lets the -1 attribute defaults leave the layout's own
 * content in place.
 */
package com.pelnotix.libmediacomponent.components.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pelnotix.libmediacomponent.R;

public class CommonItemView extends LinearLayout {
    public Context context;
    public ImageView leftIcon;
    public TextView titleTxv;
    public TextView rightTextTxv;
    public Switch rightSwitch;
    public ImageView rightIcon;
    public View dividerTop;
    public View dividerBottom;
    /**
     * Set in init just before inflation, so changing it afterwards does not affect the current
     * children.
     */
    public int layoutRes;
    public int iconRes;
    public LinearLayout rootLayout;


    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        iconRes = -1;
        layoutRes = R.layout.common_item_layout;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
        // Defaults: the bottom divider and the right text are shown; the left icon, arrow, top
        // divider and switch are hidden. A -1 id means no value and is skipped by the setters.
        int iconResId = typedArray.getResourceId(R.styleable.CommonItemView_item_icon, -1);
        boolean showLeftIcon = typedArray.getBoolean(R.styleable.CommonItemView_show_icon, false);
        boolean showRightIcon = typedArray.getBoolean(R.styleable.CommonItemView_show_arrow_right, false);
        boolean showDividerTop = typedArray.getBoolean(R.styleable.CommonItemView_show_divider_top, false);
        boolean showDividerBottom = typedArray.getBoolean(R.styleable.CommonItemView_show_divider_bottom, true);
        int textContent = typedArray.getResourceId(R.styleable.CommonItemView_text_content, -1);
        int rightTextContent = typedArray.getResourceId(R.styleable.CommonItemView_right_text_content, -1);
        int rightTextBackground = typedArray.getResourceId(R.styleable.CommonItemView_right_text_background, -1);
        boolean showRightText = typedArray.getBoolean(R.styleable.CommonItemView_show_right_text, true);
        boolean showRightSwitch = typedArray.getBoolean(R.styleable.CommonItemView_show_right_switch, false);
        // The TypedArray is recycled right after the reads, before any view work.
        typedArray.recycle();
        // Inflation attaches the children to this view, so the findViewById calls below find the
        // row's children.
        LayoutInflater.from(context).inflate(layoutRes, this);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        rootLayout = findViewById(R.id.root_layout);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        titleTxv = (TextView) findViewById(R.id.title_content_txv);
        rightTextTxv = (TextView) findViewById(R.id.right_text_txv);
        rightSwitch = (Switch) findViewById(R.id.right_switch);
        rightIcon = (ImageView) findViewById(R.id.right_icon_imv);

        setIcon(iconResId);
        setLeftIconVisibility(showLeftIcon);
        setRightIconVisibility(showRightIcon);
        setDividerTopVisibility(showDividerTop);
        setDividerBottomVisibility(showDividerBottom);
        setTitlecontent(textContent);
        setRightTextContent(rightTextContent);
        setRightTextBackground(rightTextBackground);
        setRightTextVisibility(showRightText);
        setRightSwitchVisibility(showRightSwitch);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so both constructors reach init exactly once.
        this(context, attrs, 0);
    }

    public CommonItemView(Context context, AttributeSet attrs, int defstyleAttr) {
        super(context, attrs, defstyleAttr);
        init(context, attrs);
    }


    public void setRightIconVisibility(boolean visible) {

        if (rightIcon != null) {
            rightIcon.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setDividerBottomVisibility(boolean visibility) {
        if (dividerBottom != null) {
            dividerBottom.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setDividerTopVisibility(boolean visibility) {
        if (dividerTop != null) {
            dividerTop.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setLeftIconVisibility(boolean visible) {
        if (leftIcon != null) {
            leftIcon.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setRightSwitchColor(int colorId) {

    }

    public void setRightSwitchVisibility(boolean visible) {
        if (rightSwitch != null) {
            rightSwitch.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setRightTextVisibility(boolean visible) {
        if (rightTextTxv != null) {
            rightTextTxv.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * colorId is a color or drawable resource, applied as the background of both dividers.
     */
    public void setDividerColor(int colorId) {
        if (dividerTop != null) {
            dividerTop.setBackgroundResource(colorId);
        }
        if(dividerBottom!=null){
            dividerBottom.setBackgroundResource(colorId);
        }
    }

    /**
     * Both dividers get the same pixel height; for example, 2 makes each one 2 px tall.
     */
    public void setDividerHigiht(int px) {
        if (dividerTop != null) {
            ViewGroup.LayoutParams params=dividerTop.getLayoutParams();
            params.height=px;
            dividerTop.setLayoutParams(params);
        }
        if(dividerBottom!=null){
            ViewGroup.LayoutParams params=dividerBottom.getLayoutParams();
            params.height=px;
            dividerBottom.setLayoutParams(params);
        }
    }

    public void setIcon(int icon) {
        // Ids of zero or less are ignored, so the -1 default from init keeps the layout's icon.
        if (icon > 0) {
            if (leftIcon != null) {
                leftIcon.setImageResource(icon);
            }
        }
    }

    public void setIconPadding(int px) {
        if (leftIcon != null) {
            leftIcon.setPadding(px, px, px, px);
        }
    }

    public void setIconSize(int px) {
        if (leftIcon != null) {
            // Width and height are set to the same value, keeping the icon square.
            ViewGroup.LayoutParams params = leftIcon.getLayoutParams();
            params.width = px;
            params.height = px;
            leftIcon.setLayoutParams(params);
        }
    }

    public void setItemPaddingLeftRight(int px) {
        if (rootLayout != null) {
            // Top and bottom padding are read back so that only the sides change; for example,
            // padding 8,4,8,4 with px 16 becomes 16,4,16,4.
            int paddingBottom = rootLayout.getPaddingBottom();
            int paddingTop = rootLayout.getPaddingTop();

            rootLayout.setPadding(px, paddingTop, px, paddingBottom);
        }
    }

    public void setItemPaddingTopBottom(int px) {
        if (rootLayout != null) {
            // Mirrors setItemPaddingLeftRight, with the sides kept and the top and bottom
            // replaced.
            int paddingLeft = rootLayout.getPaddingLeft();
            int paddingRight = rootLayout.getPaddingRight();
            rootLayout.setPadding(paddingLeft, px, paddingRight, px);
        }

    }

    public void setRightSwitchChecked(boolean checked){
        if(rightSwitch!=null){
            rightSwitch.setChecked(checked);
        }
    }

    public void setRightTextBackground(int redId) {
        // Ids of zero or less, such as the -1 default, leave the layout's background unchanged.
        if (redId > 0) {
            if(rightTextTxv!=null){
                rightTextTxv.setBackgroundResource(redId);
            }
        }
    }

    public void setRightTextColor(int colorId) {
        if(rightTextTxv!=null){
            // colorId is a color resource id resolved through Context.getColor, not a raw color
            // int; an unknown id makes getColor throw Resources.NotFoundException.
            rightTextTxv.setTextColor(context.getColor(colorId));
        }
    }

    public void setRightTextContent(int strId) {
        // Skips ids of zero or less, so the -1 default keeps the layout's text.
        if(strId>0){
            if(rightTextTxv!=null){
                rightTextTxv.setText(strId);
            }
        }
    }

    public void setRightTextContent(String str) {
        // Null is ignored and leaves the current text unchanged.
        if(str!=null){
            if(rightTextTxv!=null){
                rightTextTxv.setText(str);
            }
        }
    }

    public void setRightTextSize(int szInSp){
        if(rightTextTxv!=null){
            // TextView.setTextSize with a single number uses sp units.
            rightTextTxv.setTextSize(szInSp);
        }
    }

    public void setTitleColor(int colorId) {
        if(titleTxv!=null){
            // Uses the same resource-id lookup as setRightTextColor.
            titleTxv.setTextColor(context.getColor(colorId));
        }
    }

    public void setTitleSize(int szInSp) {
        if(titleTxv!=null){
            titleTxv.setTextSize(szInSp);
        }
    }

    public void setTitlecontent(int resId) {
        // Same zero-or-less rule as setRightTextContent; the String overload below ignores null.
        if(resId>0){
            if(titleTxv!=null){
                titleTxv.setText(resId);
            }
        }
    }
    public void setTitlecontent(String content) {
        if(content!=null){
            if(titleTxv!=null){
                titleTxv.setText(content);
            }
        }
    }

}
