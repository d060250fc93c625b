/*
 * Stand-in for the Umeng feedback SDK (not served by any registry here). It has no feedback
 * screen; it records that one was asked for.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public static int feedbackActivityStarts;

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        feedbackActivityStarts++;
    }
}
