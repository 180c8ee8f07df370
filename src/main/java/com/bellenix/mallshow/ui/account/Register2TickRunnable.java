/*
 * One UI-thread tick of the resend button countdown. While the activity's countdown is positive,
 * the button shows the remaining seconds greyed out, and the counter drops by one. Once it reaches
 * zero or below, the button becomes clickable again with its normal title and colours, and the
 * timer stops.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.FormatUtils;

class Register2TickRunnable implements Runnable
{
    final Register2TickTask task;

    Register2TickRunnable(Register2TickTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // For example, starting at 3 the button shows 3, 2 and 1 on successive ticks. The fourth
        // tick sees 0 and restores the button.
        if (this.task.activity.countdown <= 0)
        {
            this.task.activity.resendButton.setClickable(true);
            this.task.activity.resendButton.setText(FormatUtils.formatResource(this.task.activity, R.string.RESEND_BUTTON_TITLE, null));
            this.task.activity.resendButton.setBackgroundColor(this.task.activity.getResources().getColor(R.color.action_bar_bg_color));
            this.task.activity.resendButton.setTextColor(this.task.activity.getResources().getColor(android.R.color.white));

            // Cancelling the timer stops the ticks, so the restore branch runs once per countdown.
            this.task.activity.countdownTimer.cancel();
        }
        else
        {
            this.task.activity.resendButton.setText(FormatUtils.formatResource(this.task.activity, R.string.RESEND_WAIT_BUTTON_TITLE, new Object[] { this.task.activity.countdown }));
            this.task.activity.resendButton.setBackgroundColor(this.task.activity.getResources().getColor(android.R.color.darker_gray));
            this.task.activity.resendButton.setTextColor(this.task.activity.getResources().getColor(R.color.tab_unselect_text_color));

            // The counter is decremented after the text is set, so the value shown is the one that
            // was read.
            this.task.activity.countdown--;
        }
    }
}
