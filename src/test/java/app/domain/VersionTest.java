/*
 * Checks Version's rules: a packed int equals its text form and prints the same, ordering goes by
 * the numbers and then the letter prefix, and a two-part text is refused.
 */
package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The firmware version rule the gateway update offer rests on (job 9). Robolectric hosts the app's slf4j binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionTest {

    @Test
    public void packedVersionReadsLikeItsText() {
        // Ten-bit fields hold 1, 2 and 3 from bit 20 down; the top two bits, 3, must read as
        // prefix R.
        Version packed = new Version((3 << 30) | (1 << 20) | (2 << 10) | 3);
        assertEquals(new Version("R1.2.3"), packed);
        assertEquals("R1.2.3", packed.toString());
    }

    @Test
    public void ordersByNumbersThenPrefix() {
        // Numbers compare numerically, so 10 beats 9 despite text order.
        assertTrue(new Version("1.10.0").compareTo(new Version("1.9.9")) > 0);
        assertTrue(new Version("1.2.3").compareTo(new Version("1.2.4")) < 0);
        // With equal numbers the prefix decides: R ranks above U.
        assertTrue(new Version("R1.2.3").compareTo(new Version("U1.2.3")) > 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesText() {
        new Version("1.2");
    }
}
