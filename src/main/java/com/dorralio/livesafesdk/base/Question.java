/*
 * Holds one organization question with its possible answers and an optional validation regex. The
 * user's pending answer is kept in a PostAnswer tagged with the question id.
 * Organization.hasRequiredQuestions reads isAnswerRequired from these objects.
 */
package com.dorralio.livesafesdk.base;

import android.text.TextUtils;

import java.util.List;

public class Question {
    public static final String TYPE_LIST = "LIST";
    public static final String TYPE_TEXT = "TEXT";

    private int id;
    private String question;
    private boolean answerRequired;
    private String type;
    private List<Answer> answers;
    private String answerRegex;

    private PostAnswer postAnswer;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public boolean isAnswerRequired() {
        return answerRequired;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public PostAnswer getPostAnswer() {
        return postAnswer;
    }

    /**
     * The first call creates the PostAnswer and sets its question id to the decimal string of id;
     * later calls only overwrite the answer.
     */
    public void addPostAnswer(String answerId) {
        if(postAnswer == null) {
            postAnswer = new PostAnswer();
            postAnswer.setQid(String.valueOf(id));
        }
        postAnswer.setAnswer(answerId);
    }

    /**
     * Without a regex, any answer or no answer passes. With a regex, there must be a post answer
     * whose whole text matches it.
     */
    public boolean matchesRegex() {
        return answerRegex == null ||
                (postAnswer != null && postAnswer.getAnswer().matches(answerRegex));
    }

    public boolean hasPostAnswer() {
        return postAnswer != null && !TextUtils.isEmpty(postAnswer.getAnswer());
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the id alone, so two questions with the same id but different text
        // are equal.
        return o instanceof Question && ((Question)o).getId() == getId();
    }
}
