/*
 * A frequently asked question and its answer; the class only exposes getters, so both are fixed
 * once filled in.
 */
package com.renrilin.zaiganma.models;

import java.io.Serializable;

/**
 * 常见问题：问题和答案
 */
public class ZQuestion extends BaseModel implements Serializable {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
