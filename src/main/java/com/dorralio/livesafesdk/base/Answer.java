package com.dorralio.livesafesdk.base;

/**
 * An answer choice to a question.
 */
public class Answer {

    /** The identifier for the input choice. */
    private int id;

    /** The text of the answer. */
    private String answer;

    /**
     * @return The identifier for the input choice.
     */
    public int getId() {
        return id;
    }

    /**
     * @return The text of the answer.
     */
    public String getAnswer() {
        return answer;
    }
}
