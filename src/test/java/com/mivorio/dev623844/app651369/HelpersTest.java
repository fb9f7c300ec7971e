/*
 * Unit tests for small helpers: a bit check, charset choice from a connection's content type, the
 * CIEDE2000 colour difference, darkening and darkness checks, and a parcel round trip. Robolectric
 * supplies the Android Color and Parcel classes.
 */
package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLConnection;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void bitEightIsMaskEight() {
        // 8 is binary 1000, so the bit is set, while 7 is 0111 and has it clear.
        assertTrue(BitUtils.isBitEightSet(8));
        assertFalse(BitUtils.isBitEightSet(7));
    }

    /**
     * The connection never touches the network and answers only the two header getters the
     * resolver reads.
     */
    private static URLConnection connection(final String encoding, final String type) throws Exception {
        return new URLConnection(new URL("http://localhost/")) {
            @Override public void connect() {}
            @Override public String getContentEncoding() { return encoding; }
            @Override public String getContentType() { return type; }
        };
    }

    @Test
    public void charsetComesFromTheContentTypeElseTheDefault() throws Exception {
        // The encoding is gzip here, yet the charset still comes from the content type.
        assertEquals("UTF-8", CharsetResolver.getCharset(connection("gzip", "text/html; charset=UTF-8"), "d"));
        // The parameter name is matched without regard to case.
        assertEquals("ISO-8859-1", CharsetResolver.getCharset(connection(null, "text/html; Charset=ISO-8859-1"), "d"));
        // An empty charset value, a missing content type and a null connection all fall back to
        // the default given.
        assertEquals("d", CharsetResolver.getCharset(connection(null, "text/html; charset="), "d"));
        assertEquals("d", CharsetResolver.getCharset(connection(null, null), "d"));
        assertEquals("d", CharsetResolver.getCharset(null, "d"));
    }

    @Test
    public void deltaE2000MatchesThePublishedTestPairs() {
        // Each row holds L, a and b of the first colour, then of the second, then the expected
        // difference, checked to within 1e-4.
        double[][] pairs = {
                {50, 2.6772, -79.7751, 50, 0, -82.7485, 2.0425},
                {50, 0, 0, 50, -1, 2, 2.3669},
                {50, 2.49, -0.001, 50, -2.49, 0.0011, 7.2195},
                {50, -0.001, 2.49, 50, 0.0011, -2.49, 4.7461},
                {50, 2.5, 0, 73, 25, -18, 27.1492},
                {60.2574, -34.0099, 36.2677, 60.4626, -34.1751, 39.4387, 1.2644},
                {90.8027, -2.0831, 1.4410, 91.1528, -1.6435, 0.0447, 1.4441},
        };
        for (double[] p : pairs) {
            assertEquals(p[6], ColorUtils.deltaE2000(new double[]{p[0], p[1], p[2]}, new double[]{p[3], p[4], p[5]}), 1e-4);
        }
        // Identical colours must give exactly zero, with no tolerance.
        assertEquals(0, ColorUtils.deltaE2000(new double[]{50, 10, 10}, new double[]{50, 10, 10}), 0);
    }

    @Test
    public void darkenLowersTheValueAndIsDarkWeighsTheChannels() {
        // 128 becomes 102, about four fifths, and the grey stays grey.
        assertEquals(Color.rgb(0x66, 0x66, 0x66), ColorUtils.darken(Color.rgb(0x80, 0x80, 0x80)));
        // Pure green counts as light and pure blue as dark, so the channels are not weighted
        // equally.
        assertFalse(ColorUtils.isDark(Color.GREEN));
        assertTrue(ColorUtils.isDark(Color.BLUE));
    }

    @Test
    public void audioItemGoesThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is built from a fresh, empty parcel, so its creator must cope with reading
        // nothing.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // The rewind is needed so the read starts at the data just written.
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
    }
}
