/*
 * Holds one string field behind a plain getter and setter.
 */
package test;

public class TestClass {

	String test;

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

}
