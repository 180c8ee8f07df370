/*
 * UI-thread step of RegisterCellphoneActivity's countdown: it stops the timer so it fires no
 * further tasks, then moves on to Register2.
 */
package com.bellenix.mallshow.ui.account;

class RegisterCellphoneCountdownRunnable implements Runnable
{
    final RegisterCellphoneCountdownTask task;

    RegisterCellphoneCountdownRunnable(RegisterCellphoneCountdownTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.timer.cancel();
        this.task.activity.navigateToRegister2();
    }
}
