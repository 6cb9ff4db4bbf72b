/*
 * Holds one step of a record: step text, time and voice, the matching safe text, time and voice,
 * and process text with a public list of process image paths. It is Serializable so it can travel
 * inside a JsonWBRecordinfo step list; its fields are strings and an ArrayList of strings, which
 * serialize too. Times and voices are kept as raw strings with no parsing, and every string field
 * is null until set.
 */
package com.example.xunda.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WBsteps implements Serializable {

    private String process_content;
    private String safe_content;
    private String step_content;
    private String step_time;
    private String step_voice;
    private String safe_time;
    private String safe_voice;

    /**
     * process_Img has no accessors, starts empty rather than null, and is read, filled or replaced
     * directly.
     */
    public ArrayList<String> process_Img = new ArrayList<>();

    public String getProcess_content() {

        return process_content;
    }

    public void setProcess_content(String process_content) {
        this.process_content = process_content;
    }

    public String getSafe_content() {
        return safe_content;
    }

    public void setSafe_content(String safe_content) {
        this.safe_content = safe_content;
    }

    public String getStep_content() {
        return step_content;
    }

    public void setStep_content(String step_content) {
        this.step_content = step_content;
    }

    public String getStep_time() {
        return step_time;
    }

    public void setStep_time(String step_time) {
        this.step_time = step_time;
    }

    public String getStep_voice() {
        return step_voice;
    }

    public void setStep_voice(String step_voice) {
        this.step_voice = step_voice;
    }

    public String getSafe_time() {
        return safe_time;
    }

    public void setSafe_time(String safe_time) {
        this.safe_time = safe_time;
    }

    public String getSafe_voice() {
        return safe_voice;
    }

    public void setSafe_voice(String safe_voice) {
        this.safe_voice = safe_voice;
    }



}
