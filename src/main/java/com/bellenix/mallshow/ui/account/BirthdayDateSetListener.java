package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BirthdayClickListener parent;

    BirthdayDateSetListener(BirthdayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month from DatePicker is zero-based, and values are padded to two digits. For
        // example, (1990, 2, 5) gives 1990-03-05.
        String strMonth = (month + 1) > 9 ? ((month + 1)) + "" : "0" + (month + 1);
        String strDay = day > 9 ? day + "" : "0" + day;
        String photoName = year + "" + "-" + strMonth + "-" + strDay;

        // 向服务器提交生日信息
        parent.fragment.updateUserInfo("", -1, photoName);
    }
}
