/*
 * Defines a two-step template that turns a code string into a list of BaseParentModel results.
 * Subclasses split the string into a sorted map of string-array rows, then convert that map, with
 * or without a count argument. Each formatCode overload runs the split before the conversion.
 */
package com.calrito.a8.format.base;

import com.calrito.a8.model.base.BaseParentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public  abstract class BaseFormatter {

	protected abstract TreeMap<String, List<String[]>> splitCode(String code);

	protected abstract ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> map);

	protected abstract ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> map, int count);

	public ArrayList<BaseParentModel> formatCode(String code) {
		TreeMap<String, List<String[]>> list = splitCode(code);
		ArrayList<BaseParentModel> results = formating(list);
		return results;
	}

	public ArrayList<BaseParentModel> formatCode(String code, int count) {
		TreeMap<String, List<String[]>> list = splitCode(code);
		ArrayList<BaseParentModel> results = formating(list, count);
		return results;
	}

}
