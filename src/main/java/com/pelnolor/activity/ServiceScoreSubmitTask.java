/*
 * Runnable that calls submitEvaluation on A_ServiceScore on whatever thread runs it.
 */
package com.pelnolor.activity;

class ServiceScoreSubmitTask implements Runnable {

    final A_ServiceScore score;
    ServiceScoreSubmitTask(A_ServiceScore scoreVal) {
        score = scoreVal;
    }

    public void run() {
        score.submitEvaluation();
    }
}
