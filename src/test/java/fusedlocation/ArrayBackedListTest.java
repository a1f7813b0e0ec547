/*
 * Checks that size is the given count and that get throws past it, even though the backing array
 * holds more.
 */
package fusedlocation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayBackedListTest {
    @Test(expected = IndexOutOfBoundsException.class)
    public void getStopsAtCount() {
        ArrayBackedList list = new ArrayBackedList(new Object[]{"a", "b", "c"}, 2);
        assertEquals(2, list.size());
        assertEquals("b", list.get(1));
        list.get(2);
    }
}
