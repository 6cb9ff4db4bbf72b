/*
 * Carries a JsonWBCallNameInfo list with the inherited msg and result, storing and returning the
 * same list reference.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonWBCallNameData extends ResultBase {

    private List<JsonWBCallNameInfo> data;

    public List<JsonWBCallNameInfo> getData() {
        return data;
    }

    public void setData(List<JsonWBCallNameInfo> data) {
        this.data = data;
    }

}
