/*
 * Prints the method name and parameter list cut from a sample declaration line.
 */
package com.brivovia.portal.util;

public class Test {
	private static String getMethodName(String name) {
		int nIndex = name.indexOf("(");
		// Starts after the last space before "(", giving "main(String[] args)" here.
		nIndex = name.lastIndexOf(" ",nIndex) + 1;
		return name.substring(nIndex,name.indexOf(")")+1);
	}
	public static void main(String[] args) throws Exception {
		String str = "\tpublic static void main(String[] args) throws Exception {}";
		//截断方法名称
		System.out.println(getMethodName(str));
	}
}
