/*
 * Adds to ResultBase a list of JsonPatrolObservePerson entries, stored and returned by reference
 * and null until setData runs.
 */
package com.example.xunda.model;

import java.util.List;

public class JsonPatrolObservePersonData extends ResultBase {
private List<JsonPatrolObservePerson> data;

public List<JsonPatrolObservePerson> getData() {
	return data;
}

public void setData(List<JsonPatrolObservePerson> data) {
	this.data = data;
}
}
