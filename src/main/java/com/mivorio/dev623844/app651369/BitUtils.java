/*
 * Reports whether the bit worth 8 (index 3) is set.
 */
package com.mivorio.dev623844.app651369;

public final class BitUtils
{
    public static boolean isBitEightSet(int value)
    {
        return (value & (1 << 3)) != 0;
    }
}
