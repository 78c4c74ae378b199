/*
 * Defers a call to loadRepairs with the activity's pendingRepairs field, read when run executes
 * and not when the runnable is built.
 */
package com.pelnolor.activity;

class RepairsLoadRunnable implements Runnable {
    RepairsLoadRunnable(RepairsActivity activity2) {
        activity = activity2;
    }

    final RepairsActivity activity;

    @Override
    public void run() {
        activity.loadRepairs(activity.pendingRepairs);
    }
}
