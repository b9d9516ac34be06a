/*
 * Holds three fixed int id constants, ID_A, ID_B and ID_C.
 */
package app.resources;

public final class IdLayout {
    /**
     * Each is a compile-time constant, so javac copies its value into every class that reads it,
     * and changing one means recompiling those readers.
     */
    public static final int ID_A         = 0x7f0b0002;
    public static final int ID_B        = 0x7f0b0023;
    public static final int ID_C        = 0x7f0b0034;
}
