/*
 * Checks that Test.main, run with no arguments, prints exactly main(String[] args) to standard
 * output.
 */
package com.brivovia.portal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class TestTest {
	@org.junit.jupiter.api.Test
	void printsTheMethodName() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			Test.main(new String[0]);
		} finally {
			// Restoring the saved stream in finally keeps later output off the buffer even if main
			// throws.
			System.setOut(out);
		}
		assertEquals("main(String[] args)", buf.toString("UTF-8").trim());
	}
}
