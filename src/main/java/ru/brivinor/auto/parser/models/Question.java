/*
 * Mutable holder for one question: an image file name, four answer strings and an answer position.
 */
package ru.brivinor.auto.parser.models;

public final class Question {
    public String pathImg;
    public String[] answers;
    public int posAnswer;
}
