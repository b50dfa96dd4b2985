/*
 * Lets a LinearLayout act as Checkable by handing the checked state to the CheckBox with id
 * orderCheckBox inside it. The CheckBox is looked up once the layout's children are inflated;
 * until then, or if it is absent, isChecked returns false and setChecked and toggle do nothing.
 */
package de.mibetix.reservation.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import de.mibetix.reservation.R;

public class CheckableOrderItemLayout extends LinearLayout implements Checkable {

    CheckBox checkBox;

    public CheckableOrderItemLayout(Context context) {
        super(context);
    }

    public CheckableOrderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableOrderItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (checkBox != null) {
            checkBox.toggle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes, so the lookup can't happen in a
        // constructor.
        checkBox = (CheckBox) findViewById(R.id.orderCheckBox);
    }
}
