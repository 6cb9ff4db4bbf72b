/*
 * Extends ResultBase and adds nothing, so it carries only what ResultBase defines.
 */
package com.example.xunda.model;

public class JsonNormalData extends ResultBase {

}
