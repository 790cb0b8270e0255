/*
 * Shows a small two-item popup menu and forwards the chosen item to a listener. Each constructor
 * runs init, which inflates the menu layout, makes the popup focusable with outside touches off,
 * and binds both items to onClick. Call setClickView before show to anchor the menu below that
 * view; without it the popup is placed at a computed screen position. Picking an item closes the
 * popup before the matching listener method runs.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.help.PopupWindowUtil;

public class AddressPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnItemClickListener {
        void onAddressClick();

        void onLocationClick();
    }

    private Context context;
    private View contentView;
    private View clickView;
    private OnItemClickListener onItemClickListener;

    public AddressPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public AddressPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AddressPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AddressPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_dashang, null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Both sizes follow the inflated menu content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        //设置PopupWindow可点击，外部不可点击
        setOutsideTouchable(false);
        // A default ColorDrawable is transparent, so the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
    }

    public AddressPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public void show() {
        // The position is worked out on every call but used only when no anchor view is set;
        // showAsDropDown places the menu below the anchor directly.
        int[] pos = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
        // Moves the fallback position 20 pixels to the left.
        pos[0] -= 20;
        if (clickView != null) {
            showAsDropDown(clickView);
        } else {
            // Top and start gravity make pos an offset from the window's top-left corner.
            showAtLocation(getContentView(), Gravity.TOP | Gravity.START, pos[0], pos[1]);
        }
    }


    @Override
    public void onClick(View v) {
        // Closes first, so the popup is already gone when the listener acts.
        dismiss();
        switch (v.getId()) {

            case R.id.menu_item1:
                if (onItemClickListener != null) {
                    onItemClickListener.onAddressClick();
                }
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) {
                    onItemClickListener.onLocationClick();
                }
                break;
            default:
                break;

        }
    }

}
