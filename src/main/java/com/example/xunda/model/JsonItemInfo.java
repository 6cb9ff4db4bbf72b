/*
 * Declares six private fields and no methods, so outside code cannot read or set them except
 * through reflection.
 */
package com.example.xunda.model;

public class JsonItemInfo {
    private String Explain;
    private String Id;
    private String Level;
    private String Name;
    private JsonSelectArray Select_arr;
    private String Ty;
}
