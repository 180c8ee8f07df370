/*
 * Runnable that WishCountDownTimer hands to the fragment when it finishes. The remaining-time text
 * it sets must match the string RefreshClickListener compares against.
 */
package com.bellenix.mallshow.ui.wish;

class NewTaskRunnable implements Runnable {
    final WishCountDownTimer task;

    NewTaskRunnable(WishCountDownTimer task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 有新的任务来了
        task.owner.tipText.setText("新任务来了");
        task.owner.remainTimeText.setText("请刷新");
    }

}
