/*
 * Keeps a score clamped by setScore and works out display colours from it on each call. getBgColor
 * maps score ranges to a background colour, and getTextColor chooses text that contrasts with that
 * background.
 */
package com.example.xunda.model;

public class Score {

    private String bgColor;
    private float score;
    private String textColor;


    public String getBgColor() {
        // Red below 55, amber from 55 to under 70, white from 70 to under 85, green otherwise. For
        // example, 72.5 gives white.
        if (score == 0) {
            bgColor = "#db0917";
        } else if (score > 0 && score < 55) {
            bgColor = "#db0917";
        } else if (score >= 55 && score < 70) {
            bgColor = "#fabd2e";
        } else if (score >= 70 && score < 85) {
            bgColor = "#ffffff";
        } else {
            bgColor = "#30A636";
        }

        return bgColor;
    }

    public String getScore() {
        return String.valueOf(score);
    }

    public String getTextColor() {
        // Recomputes the background first, then uses grey text on white and white text on every
        // other colour.
        if (getBgColor().equals("#ffffff")) {
            textColor = "#636363";
        } else {
            textColor = "#ffffff";
        }
        return textColor;
    }

    public void setScore(float score) {
        // Rounding decides the clamp. For example, 0.4 rounds to 0 and stores 0, 99.5 rounds to
        // 100 and stores 100, and 54.7 is stored as is.
        if (Math.round(score) == 0) {
            this.score = 0;
        } else if (Math.round(score) >= 100){
            this.score = 100;
        } else {
            this.score = score;
        }

    }



}
