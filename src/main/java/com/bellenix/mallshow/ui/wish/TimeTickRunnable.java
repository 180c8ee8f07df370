/*
 * Runnable that carries one already-formatted remaining-time string from WishCountDownTimer.onTick
 * into the fragment's remaining-time text. A new instance is made for each tick.
 */
package com.bellenix.mallshow.ui.wish;

class TimeTickRunnable implements Runnable {

    final WishCountDownTimer task;
    final String text;

    TimeTickRunnable(WishCountDownTimer task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        // 显示剩余时间
        task.owner.remainTimeText.setText(text);
    }

}
