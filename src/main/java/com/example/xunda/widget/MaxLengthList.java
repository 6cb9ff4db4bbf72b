/*
 * ArrayList whose single-element add calls stop at MAX_LENGTH (3) elements: when the list is full,
 * add(E) returns false and add(int, E) does nothing.
 */
package com.example.xunda.widget;

import java.util.ArrayList;

/**
 * 限制长度的列表（每题最多3张图片），已满时不再添加
 */
public class MaxLengthList<E> extends ArrayList<E> {

    /** 最大长度 */
    public static final int MAX_LENGTH = 3;

    @Override
    public boolean add(E e) {
        if (size() >= MAX_LENGTH) {
            return false;
        }
        return super.add(e);
    }

    @Override
    public void add(int index, E element) {
        if (size() >= MAX_LENGTH) {
            return;
        }
        super.add(index, element);
    }
}
