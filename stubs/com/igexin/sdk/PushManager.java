/*
 * Stand-in for the Getui push SDK (not served by any registry here). No push service runs: the
 * client id is assigned at initialize, and feedback messages are recorded.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    public final List<String> feedbackMessages = new ArrayList<String>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the id synchronously; Getui's SDK gets it later from its service.
     */
    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbackMessages.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }
}
