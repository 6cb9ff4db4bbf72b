/*
 * Adds to ResultBase one JsonPatrolQuestionContent, which is null until setData runs.
 */
package com.example.xunda.model;

public class JsonPatrolQuestionData extends ResultBase {
    private JsonPatrolQuestionContent data;

    public JsonPatrolQuestionContent getData() {
        return data;
    }

    public void setData(JsonPatrolQuestionContent data) {
        this.data = data;
    }
}
