/*
 * Checks that toString gives the pattern text, whether it is passed to the constructor or set on
 * value.
 */
package galvevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegexTest {
    @Test
    public void printsItsText() {
        assertEquals("a+b", new Regex("a+b").toString());
        Regex plain = new Regex();
        plain.value = "x";
        assertEquals("x", plain.toString());
    }
}
