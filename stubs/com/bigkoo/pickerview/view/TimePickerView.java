// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.9, not served): a date picker dialog
// built on the platform's DatePicker (spinner mode; the day column hidden when type[2] is false).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private final PickerOptions options;

    public TimePickerView(PickerOptions pickerOptions) {
        this.options = pickerOptions;
    }

    public void show() {
        Context context = options.context;
        // This stub always shows a platform Dialog, whatever isDialog says, while the library adds
        // its picker to the activity's decor view unless isDialog is set.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(options.cancelable);

        final DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.setBackgroundColor(options.bgColorWheel);
        if (options.startDate != null) picker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) picker.setMaxDate(options.endDate.getTimeInMillis());
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Only the year, month and day entries of type are read here, while the library also shows
        // hour, minute and second wheels for type[3] to type[5].
        String[] columns = {"year", "month", "day"};
        for (int i = 0; i < columns.length; i++) {
            View column = picker.findViewById(Resources.getSystem().getIdentifier(columns[i], "id", "android"));
            if (column != null && !options.type[i]) column.setVisibility(View.GONE);
        }

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, options.textContentCancel, options.textColorCancel, 17);
        TextView title = text(context, options.textContentTitle, options.textColorTitle, options.textSizeTitle);
        TextView confirm = text(context, options.textContentConfirm, options.textColorConfirm, 17);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            Calendar selected = Calendar.getInstance();
            selected.clear();
            selected.set(picker.getYear(), picker.getMonth(), options.type[2] ? picker.getDayOfMonth() : 1);
            dialog.dismiss();
            if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(selected.getTime(), picker);
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(bar);
        content.addView(picker);
        dialog.setContentView(content);
        dialog.show();
    }

    private static TextView text(Context context, String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
