/*
 * Colour helpers: Android drawable state sets, a CIEDE2000 colour difference on CIELAB values, an
 * HSV darkening step and a weighted-brightness dark test. Each method is static and uses only its
 * arguments.
 */
package com.mivorio.dev623844.app651369;

import android.graphics.Color;

public final class ColorUtils {
	
	/**
	 * A negated attribute matches only when that state is absent, so this set means "not enabled".
	 */
	static final int[] STATE_DISABLED = new int[] {-android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED = new int[] {android.R.attr.state_focused};
	static final int[] STATE_ACTIVATED = new int[] {android.R.attr.state_activated};
	static final int[] STATE_PRESSED = new int[] {android.R.attr.state_pressed};
	static final int[] STATE_CHECKED = new int[] {android.R.attr.state_checked};
	static final int[] STATE_SELECTED = new int[] {android.R.attr.state_selected};
	static final int[] STATE_UNPRESSED_UNFOCUSED = new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused};
	static final int[] EMPTY_STATE_SET = new int[0];
	static final int[] STATE_PRESSED_ENABLED = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED_ENABLED = new int[] {android.R.attr.state_focused, android.R.attr.state_enabled};
	static final int[] STATE_CHECKED_ENABLED = new int[] {android.R.attr.state_checked, android.R.attr.state_enabled};
	static final int[] STATE_SELECTED_ENABLED = new int[] {android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Takes two {L, a, b} arrays of at least three entries and returns a non-negative distance;
     * identical inputs give 0, since every delta term is then 0.
     */
    public static double deltaE2000(double[] lab1, double[] lab2)
    {
        // All three weights are 1, so each term is scaled only by its SL, SC or SH factor.
        double kL = 1;
        double kC = 1;
        double kH = 1;

        double L1 = lab1[0];
        double a1 = lab1[1];
        double b1 = lab1[2];
        double L2 = lab2[0];
        double a2 = lab2[1];
        double b2 = lab2[2];
        double Lbar = (L1 + L2) / 2;
        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double Cbar = (C1 + C2) / 2;
        double fivetosevendivisor = (Math.pow(Cbar, 7) + Math.pow(25, 7));
        // Chroma correction: with Cbar 0 it is 0.5, so a' = 1.5a; with Cbar 25 it is (1 -
        // sqrt(0.5)) / 2 ≈ 0.146, and it tends to 0 as Cbar grows.
        double xfactor = (1 - Math.sqrt(Math.pow(Cbar, 7) / fivetosevendivisor)) / 2;
        double aprime1 = a1 * (1 + xfactor);
        double aprime2 = a2 * (1 + xfactor);
        double Cprime1 = Math.sqrt(aprime1 * aprime1 + b1 * b1);
        double Cprime2 = Math.sqrt(aprime2 * aprime2 + b2 * b2);
        double Cbarprime = (Cprime1 + Cprime2) / 2.0;
        // atan2 returns (-π, π]; adding 2π to negatives maps hues into [0, 2π), e.g. -π/2 becomes
        // 3π/2.
        double hprime1 = Math.atan2(b1, aprime1) + (Math.atan2(b1, aprime1) < 0 ? 1 : 0) * 2 * Math.PI;
        double hprime2 = Math.atan2(b2, aprime2) + (Math.atan2(b2, aprime2) < 0 ? 1 : 0) * 2 * Math.PI;
        double dLprime = L2 - L1;
        double dCprime = Cprime2 - Cprime1;
        double hdiff = hprime1 - hprime2;
        double hsum = (hprime1 + hprime2);
        // When the hues are more than π apart, 2π is added before halving. Example: h1 = 0.1, h2 =
        // 6.0 gives (6.1 + 2π) / 2 ≈ 6.19.
        double hbarprime = (Math.abs(hdiff) > Math.PI ? hsum + 2 * Math.PI : hsum) / 2;
        // Wraps the hue difference across 0. With h1 = 6.0 and h2 = 0.1, |diff| > π and h2 <= h1,
        // so 0.1 - 6.0 + 2π ≈ 0.383.
        double dhprime = Math.abs(hdiff) <= Math.PI ? hprime2 - hprime1 : hprime2 <= hprime1 ? hprime2 - hprime1 + 2 * Math.PI : hprime2 - hprime1 - 2 * Math.PI;
        double dHprime = 2 * Math.sqrt(Cprime1 * Cprime2) * Math.sin(dhprime / 2);
        double T = 1 - 0.17 * Math.cos(hbarprime - Math.PI / 6) + 0.24 * Math.cos(2 * hbarprime) + 0.32 * Math.cos(3 * hbarprime + Math.PI / 30) - 0.20 * Math.cos(4 * hbarprime - 21 * Math.PI / 60);
        double SL = 1 + ((0.015 * (Lbar - 50) * (Lbar - 50)) / Math.sqrt(20 + (Lbar - 50) * (Lbar - 50)));
        double SC = 1 + 0.045 * Cbarprime;
        double SH = 1 + 0.015 * Cbarprime * T;
        // Rotation term: hbar is converted to degrees, and the term is largest in size near 275°.
        double RT = -2 * Math.sqrt(Math.pow(Cbarprime, 7) / (Math.pow(Cbarprime, 7) + Math.pow(25, 7))) * Math.sin(Math.PI / 3 * Math.exp(-Math.pow(((hbarprime * 180d / Math.PI - 275) / 25), 2)));
        double lightness = (dLprime / (SL * kL));
        double chroma = (dCprime / (SC * kC));
        double hue = (dHprime / (SH * kH));
        double deltaE00 = Math.sqrt((lightness * lightness) + (chroma * chroma) + (hue * hue) + (RT * chroma * hue));
        return deltaE00;
    }
	
    public static int darken(int color) {
        // Scaling value by 0.8 turns V = 1.0 into 0.8; HSVToColor without an alpha argument
        // returns a fully opaque colour.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.80f; // value component
        return Color.HSVToColor(hsv);
    }
	
    public static boolean isDark(int color){
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // The weights sum to 1, so white gives 255 (light). Pure red gives about 125 and pure blue
        // about 66 (both dark), while pure green gives about 212 (light). Alpha is ignored.
        double brightness = Math.sqrt((red * red * .241) + (green * green * .691) + (blue * blue * .068));
        return ((int)brightness) < 130;
    }    
}
