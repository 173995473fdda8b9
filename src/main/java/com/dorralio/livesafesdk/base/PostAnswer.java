package com.dorralio.livesafesdk.base;

/**
 * The user's answer to one organization question, as posted with a tip: the question id and the
 * chosen answer id or typed text.
 */
public class PostAnswer {

    private String qid;
    private String answer;

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * The same field carries either a chosen answer id or typed text.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
