/*
 * Holds public constants of two kinds: int arrays that each list hex values in ascending order,
 * and plain int values ranging from 0 to 66. Nothing in this class ties a given int to a given
 * array, so any pairing between them is made wherever they are read. Fields are interleaved by the
 * letter in their names, and several numeric runs rise by one from letter to letter across that
 * interleaving. The class has no methods and no state beyond these static fields.
 */
package app.resources;

/**
 * Every int field here is a compile-time constant that javac copies into each reading class, so
 * changing a value needs those classes recompiled. The arrays are not inlined: each field names
 * one shared array object, and final fixes only that reference, not the elements. Every array
 * keeps its values in ascending order, so inserting an entry moves each later entry one position
 * up.
 */
public final class StyleableAttrs {
    /**
     * Thirteen entries, so its positions run from 0 to 12.
     */
    public static final int[] ATTRS_A = { 0x0101013f, 0x01010140, 0x7f040097, 0x7f040098, 0x7f040099, 0x7f04009B, 0x7f04009C, 0x7f04009D, 0x7f040126, 0x7f040127, 0x7f040129, 0x7f04012A, 0x7f04012C };
    /**
     * Only the name links ATTR_A2 and ATTR_A3 to ATTRS_A, and ATTR_A3 (1) sits below ATTR_A2 (2)
     * despite its higher suffix.
     */
    public static final int ATTR_A2 = 2;
    public static final int ATTR_A3 = 1;
    /**
     * Starts the run of upper "4" constants, which rises by exactly one per letter from 28 here to
     * ATTR_Z4 = 53. That is 26 letters and 26 consecutive values, and the run goes on as
     * ATTR_LOW_A5 = 54.
     */
    public static final int ATTR_A4 = 28;
    public static final int[] ATTRS_A0 = { 0x7f0400D7, 0x7f0400DA };
    /**
     * Ten entries, positions 0 to 9.
     */
    public static final int[] ATTRS_A1 = { 0x0101020d, 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040324, 0x7f04036A, 0x7f0404CA, 0x7f0404CB, 0x7f0404CC };
    public static final int[] ATTRS_LOW_A = { 0x7f04028E, 0x7f04028F, 0x7f040290 };
    /**
     * Starts the lower "0" run, which rises by one per letter from 23 to ATTR_LOW_O0 = 37. It then
     * resumes at ATTR_LOW_P0 = 39, skipping 38, and ends at ATTR_LOW_R0 = 41. There is no
     * ATTR_LOW_S0, and from ATTR_LOW_T0 the run restarts at 0, reaching 6 at ATTR_LOW_Z0.
     */
    public static final int ATTR_LOW_A0 = 23;
    public static final int ATTR_LOW_A1 = 1;
    public static final int ATTR_LOW_A2 = 5;
    public static final int ATTR_LOW_A3 = 9;
    /**
     * Starts the lower "4" run, which rises by one per letter from 2 here through 4 at ATTR_LOW_C4
     * and 5 at ATTR_LOW_D4, up to 27 at ATTR_LOW_Z4. That is 26 letters and 26 consecutive values.
     */
    public static final int ATTR_LOW_A4 = 2;
    /**
     * Starts the lower "5" run: 54, 55 and 56 for A to C, then 59 up to 66 for D to K. The letter
     * L has only the array ATTRS_LOW_L5. The run restarts at 0 with ATTR_LOW_M5 and runs to 2, and
     * P has only the array ATTRS_LOW_P5. It then restarts at 0 again with ATTR_LOW_Q5, reaching 7
     * at ATTR_LOW_X5.
     */
    public static final int ATTR_LOW_A5 = 54;
    /**
     * ATTR_B has the same value, 3, as ATTR_B2. Equal values under different names are common
     * here, so compare names rather than values when tracing a reader.
     */
    public static final int ATTR_B = 3;
    public static final int ATTR_B0 = 0;
    public static final int ATTR_B1 = 1;
    public static final int ATTR_B2 = 3;
    public static final int ATTR_B3 = 2;
    public static final int ATTR_B4 = 29;
    public static final int ATTR_C0 = 1;
    public static final int ATTR_C1 = 2;
    public static final int ATTR_C2 = 4;
    public static final int ATTR_C3 = 3;
    public static final int ATTR_C4 = 30;
    /**
     * 42 entries, positions 0 to 41. The pair 0x7f040395, 0x7f040398 near its end also appears, in
     * the same order, in ATTRS_LOW_C1, ATTRS_S2, ATTRS_U1, ATTRS_X3, ATTRS_LOW_E and ATTRS_LOW_M2.
     */
    public static final int[] ATTRS_C = { 0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400B1, 0x7f0400B2, 0x7f0400B6, 0x7f0400B7, 0x7f0400B9, 0x7f0400BA, 0x7f0400BB, 0x7f0400BD, 0x7f0400BE, 0x7f0400BF, 0x7f0400C0, 0x7f0400C1, 0x7f0400C2, 0x7f0400C3, 0x7f0400C8, 0x7f0400C9, 0x7f0400CA, 0x7f0400CC, 0x7f0400DB, 0x7f0400DC, 0x7f0400DD, 0x7f0400DE, 0x7f0400DF, 0x7f0400E0, 0x7f0400E1, 0x7f040190, 0x7f0401F7, 0x7f040206, 0x7f04020A, 0x7f04037B, 0x7f040395, 0x7f040398, 0x7f0403B3, 0x7f040451, 0x7f040460 };
    /**
     * 21 entries, positions 0 to 20.
     */
    public static final int[] ATTRS_LOW_C1 = { 0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f040052, 0x7f040053, 0x7f040137, 0x7f040182, 0x7f040205, 0x7f040207, 0x7f040208, 0x7f040209, 0x7f04020B, 0x7f04020C, 0x7f04037B, 0x7f040395, 0x7f040398, 0x7f0403ED, 0x7f0403EE };
    /**
     * Sits outside the lower "0" run's grouping but belongs to it, with 25 following 24 at
     * ATTR_LOW_B0 and preceding 26 at ATTR_LOW_D0.
     */
    public static final int ATTR_LOW_C0 = 25;
    public static final int ATTR_LOW_C2 = 7;
    public static final int ATTR_LOW_C4 = 4;
    public static final int ATTR_LOW_C5 = 56;
    /**
     * 22 entries, positions 0 to 21.
     */
    public static final int[] ATTRS_LOW_C3 = { 0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f0401EE, 0x7f0401EF, 0x7f040243, 0x7f040244, 0x7f040468, 0x7f040469, 0x7f04046A, 0x7f04046B, 0x7f04046C, 0x7f040470, 0x7f040471, 0x7f040472, 0x7f040476, 0x7f040496, 0x7f040497, 0x7f040498, 0x7f04049A };
    /**
     * Starts the upper base-letter run, which rises by exactly one per letter from 0 here to
     * ATTR_Z = 22, so D to Z covers 23 letters and 23 values.
     */
    public static final int ATTR_D = 0;
    public static final int ATTR_D1 = 3;
    /**
     * Three entries, whose middle value 0x7f0402CB is also the only entry of ATTRS_D2.
     */
    public static final int[] ATTRS_D0 = { 0x7f0400D8, 0x7f0402CB, 0x7f040393 };
    public static final int[] ATTRS_D2 = { 0x7f0402CB };
    public static final int ATTR_D3 = 4;
    public static final int ATTR_D4 = 31;
    public static final int ATTR_E = 1;
    public static final int ATTR_E0 = 0;
    public static final int ATTR_E1 = 4;
    public static final int ATTR_E2 = 0;
    public static final int ATTR_E3 = 5;
    public static final int ATTR_E4 = 32;
    public static final int ATTR_F = 2;
    public static final int ATTR_F0 = 1;
    public static final int ATTR_F1 = 6;
    public static final int[] ATTRS_F2 = { 0x7f040067 };
    public static final int ATTR_F3 = 6;
    public static final int ATTR_F4 = 33;
    public static final int ATTR_G = 3;
    public static final int ATTR_G0 = 2;
    public static final int ATTR_G1 = 7;
    public static final int ATTR_G2 = 0;
    public static final int ATTR_G3 = 7;
    public static final int ATTR_G4 = 34;
    public static final int ATTR_H = 4;
    /**
     * Its first value, 0x7f040060, is also the only entry of ATTRS_K0.
     */
    public static final int[] ATTRS_H0 = { 0x7f040060, 0x7f040061 };
    /**
     * Ten entries, positions 0 to 9.
     */
    public static final int[] ATTRS_H2 = { 0x7f040132, 0x7f040133, 0x7f040134, 0x7f040135, 0x7f040136, 0x7f040138, 0x7f040139, 0x7f04013A, 0x7f04013B, 0x7f04013C };
    /**
     * 16 entries, positions 0 to 15.
     */
    public static final int[] ATTRS_H3 = { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0401DB, 0x7f0401E4, 0x7f040424, 0x7f04045B };
    public static final int ATTR_H1 = 8;
    public static final int ATTR_H4 = 35;
    public static final int ATTR_I = 5;
    public static final int ATTR_I0 = 0;
    public static final int ATTR_I1 = 9;
    public static final int ATTR_I2 = 0;
    public static final int ATTR_I3 = 0;
    public static final int ATTR_I4 = 36;
    public static final int ATTR_J = 6;
    public static final int ATTR_J0 = 1;
    /**
     * Ten entries, positions 0 to 9.
     */
    public static final int[] ATTRS_J1 = { 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f040223, 0x7f04022F, 0x7f040230, 0x7f040237, 0x7f040238, 0x7f04023C };
    public static final int ATTR_J2 = 1;
    public static final int ATTR_J3 = 1;
    public static final int ATTR_J4 = 37;
    public static final int ATTR_K = 7;
    public static final int ATTR_K1 = 0;
    public static final int[] ATTRS_K0 = { 0x7f040060 };
    public static final int ATTR_K2 = 2;
    public static final int ATTR_K3 = 2;
    public static final int ATTR_K4 = 38;
    public static final int ATTR_L = 8;
    public static final int ATTR_L0 = 0;
    public static final int ATTR_L1 = 1;
    public static final int ATTR_L2 = 3;
    public static final int ATTR_L3 = 3;
    public static final int ATTR_L4 = 39;
    public static final int ATTR_M = 9;
    public static final int ATTR_M1 = 2;
    public static final int ATTR_M2 = 4;
    /**
     * Holds just the shared pair 0x7f040395, 0x7f040398, in the same order as in the longer arrays
     * that contain it.
     */
    public static final int[] ATTRS_LOW_M2 = { 0x7f040395, 0x7f040398 };
    public static final int[] ATTRS_M0 = { 0x7f040236, 0x7f040296 };
    public static final int ATTR_M3 = 4;
    public static final int ATTR_M4 = 40;
    public static final int ATTR_N = 10;
    public static final int ATTR_N0 = 0;
    public static final int ATTR_N1 = 3;
    public static final int ATTR_N2 = 5;
    public static final int ATTR_N3 = 5;
    public static final int ATTR_N4 = 41;
    public static final int ATTR_O = 11;
    public static final int ATTR_O0 = 1;
    public static final int ATTR_O1 = 4;
    public static final int ATTR_O2 = 6;
    public static final int ATTR_O3 = 6;
    public static final int ATTR_O4 = 42;
    public static final int ATTR_P = 12;
    public static final int[] ATTRS_P0 = { 0x01010109, 0x01010200, 0x7f0401E7 };
    public static final int ATTR_P1 = 5;
    public static final int ATTR_P2 = 7;
    public static final int[] ATTRS_LOW_P2 = { 0x010104b6, 0x0101057f, 0x7f040295 };
    public static final int ATTR_P3 = 7;
    public static final int ATTR_P4 = 43;
    public static final int ATTR_Q = 13;
    public static final int ATTR_Q0 = 0;
    public static final int ATTR_Q1 = 6;
    public static final int ATTR_Q2 = 8;
    public static final int ATTR_Q3 = 8;
    public static final int ATTR_Q4 = 44;
    public static final int ATTR_R = 14;
    public static final int ATTR_R0 = 1;
    public static final int ATTR_R1 = 7;
    public static final int ATTR_R2 = 9;
    public static final int ATTR_R3 = 9;
    public static final int ATTR_R4 = 45;
    public static final int ATTR_S = 15;
    public static final int ATTR_S0 = 2;
    public static final int ATTR_S1 = 8;
    /**
     * Eleven entries, positions 0 to 10.
     */
    public static final int[] ATTRS_S2 = { 0x7f040126, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012A, 0x7f04012B, 0x7f04012C, 0x7f040395, 0x7f040398, 0x7f0403ED, 0x7f0403EE };
    public static final int ATTR_S3 = 10;
    public static final int ATTR_S4 = 46;
    public static final int ATTR_T = 16;
    public static final int[] ATTRS_T0 = { 0x7f04004B, 0x7f04004C, 0x7f04004D, 0x7f04004E };
    public static final int ATTR_T1 = 9;
    public static final int ATTR_T2 = 0;
    public static final int[] ATTRS_LOW_T2 = { 0x01010034, 0x0101057f, 0x7f040295 };
    public static final int ATTR_T3 = 12;
    public static final int ATTR_T4 = 47;
    public static final int ATTR_U = 17;
    public static final int ATTR_U0 = 0;
    /**
     * 13 entries, positions 0 to 12.
     */
    public static final int[] ATTRS_U1 = { 0x010101e5, 0x7f04009A, 0x7f0400B1, 0x7f0400B3, 0x7f0400B4, 0x7f0400B5, 0x7f0400B6, 0x7f04037B, 0x7f040395, 0x7f040398, 0x7f0403E7, 0x7f0403ED, 0x7f0403EE };
    public static final int ATTR_U2 = 1;
    public static final int ATTR_U3 = 14;
    public static final int ATTR_U4 = 48;
    public static final int ATTR_V = 18;
    public static final int ATTR_V0 = 1;
    public static final int ATTR_V1 = 0;
    public static final int ATTR_V2 = 2;
    public static final int[] ATTRS_V3 = { 0x7f040456 };
    public static final int ATTR_V4 = 49;
    public static final int ATTR_W = 19;
    public static final int ATTR_W0 = 2;
    public static final int ATTR_W1 = 1;
    /**
     * ATTRS_W1 (this array) and ATTR_W1 = 1 are separate names that differ only by the S, so a
     * typo between them still compiles when the use takes either an int or an array.
     */
    public static final int[] ATTRS_W1 = { 0x7f0400AF, 0x7f040392, 0x7f0403C6 };
    public static final int ATTR_W2 = 3;
    public static final int ATTR_W3 = 0;
    public static final int ATTR_W4 = 50;
    public static final int ATTR_X = 20;
    public static final int ATTR_X0 = 3;
    public static final int ATTR_X1 = 2;
    public static final int ATTR_X2 = 4;
    /**
     * The longest array, with 67 entries and positions 0 to 66. 66 is also the largest int
     * constant in the class (ATTR_LOW_K5).
     */
    public static final int[] ATTRS_X3 = { 0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a, 0x7f04007D, 0x7f04007E, 0x7f04007F, 0x7f040080, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087, 0x7f04013D, 0x7f04013E, 0x7f04013F, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040188, 0x7f040189, 0x7f04018A, 0x7f04018B, 0x7f04018C, 0x7f04018D, 0x7f040192, 0x7f040193, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 0x7f040198, 0x7f04019C, 0x7f0401F2, 0x7f0401F3, 0x7f0401F4, 0x7f0401F5, 0x7f0401FC, 0x7f0401FD, 0x7f0401FE, 0x7f0401FF, 0x7f04033C, 0x7f04033D, 0x7f04033E, 0x7f04033F, 0x7f040340, 0x7f04034A, 0x7f04034B, 0x7f04034C, 0x7f04035B, 0x7f04035C, 0x7f04035D, 0x7f040395, 0x7f040398, 0x7f0403DE, 0x7f0403DF, 0x7f0403E0, 0x7f0403E1, 0x7f0403E2, 0x7f0403FA, 0x7f0403FB, 0x7f0403FC };
    public static final int ATTR_X4 = 51;
    public static final int ATTR_Y = 21;
    public static final int[] ATTRS_Y0 = { 0x01010220, 0x7f0403C2, 0x7f0403C3 };
    public static final int ATTR_Y1 = 3;
    public static final int ATTR_Y2 = 5;
    public static final int ATTR_Y3 = 0;
    /**
     * Eight entries, positions 0 to 7.
     */
    public static final int[] ATTRS_LOW_Y3 = { 0x0101011f, 0x7f040025, 0x7f040037, 0x7f04004F, 0x7f040052, 0x7f040053, 0x7f040182, 0x7f0402D5 };
    public static final int ATTR_Y4 = 52;
    public static final int ATTR_Z = 22;
    public static final int ATTR_Z0 = 0;
    public static final int ATTR_Z1 = 4;
    public static final int ATTR_Z2 = 6;
    public static final int ATTR_Z3 = 1;
    public static final int ATTR_Z4 = 53;
    /**
     * Starts the lower base-letter run: 0, 1 and 2 for B to D. E has only the array ATTRS_LOW_E.
     * The run restarts at 0 with ATTR_LOW_F and rises by one per letter to ATTR_LOW_Z = 20.
     */
    public static final int ATTR_LOW_B = 0;
    public static final int ATTR_LOW_B0 = 24;
    public static final int ATTR_LOW_B1 = 2;
    public static final int ATTR_LOW_B2 = 6;
    public static final int ATTR_LOW_B3 = 10;
    public static final int ATTR_LOW_B4 = 3;
    public static final int ATTR_LOW_B5 = 55;
    public static final int ATTR_LOW_C = 1;
    public static final int ATTR_LOW_D = 2;
    public static final int ATTR_LOW_D0 = 26;
    public static final int ATTR_LOW_D1 = 0;
    public static final int ATTR_LOW_D2 = 11;
    public static final int ATTR_LOW_D3 = 0;
    public static final int ATTR_LOW_D4 = 5;
    public static final int ATTR_LOW_D5 = 59;
    public static final int ATTR_LOW_E0 = 27;
    public static final int ATTR_LOW_E1 = 1;
    /**
     * 22 entries, positions 0 to 21.
     */
    public static final int[] ATTRS_LOW_E = { 0x0101011f, 0x01010120, 0x01010440, 0x7f040052, 0x7f040062, 0x7f040063, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f040068, 0x7f040069, 0x7f04006A, 0x7f0401EA, 0x7f0402AC, 0x7f0402AD, 0x7f0402AE, 0x7f040332, 0x7f040334, 0x7f040335, 0x7f040338, 0x7f040395, 0x7f040398 };
    public static final int ATTR_LOW_E2 = 12;
    public static final int ATTR_LOW_E3 = 2;
    public static final int ATTR_LOW_E4 = 6;
    public static final int ATTR_LOW_E5 = 60;
    public static final int ATTR_LOW_F = 0;
    public static final int ATTR_LOW_F0 = 28;
    public static final int ATTR_LOW_F1 = 2;
    public static final int[] ATTRS_LOW_F2 = { 0x7f040095, 0x7f0400A9, 0x7f0404AC };
    public static final int ATTR_LOW_F3 = 3;
    public static final int ATTR_LOW_F4 = 7;
    public static final int ATTR_LOW_F5 = 61;
    public static final int ATTR_LOW_G = 1;
    public static final int ATTR_LOW_G0 = 29;
    public static final int ATTR_LOW_G1 = 3;
    public static final int ATTR_LOW_G2 = 0;
    public static final int ATTR_LOW_G3 = 4;
    public static final int ATTR_LOW_G4 = 8;
    public static final int ATTR_LOW_G5 = 62;
    public static final int ATTR_LOW_H = 2;
    public static final int ATTR_LOW_H0 = 30;
    public static final int ATTR_LOW_H1 = 4;
    public static final int ATTR_LOW_H2 = 1;
    public static final int ATTR_LOW_H3 = 5;
    public static final int ATTR_LOW_H4 = 9;
    public static final int ATTR_LOW_H5 = 63;
    public static final int ATTR_LOW_I = 3;
    public static final int ATTR_LOW_I0 = 31;
    public static final int ATTR_LOW_I1 = 5;
    public static final int ATTR_LOW_I2 = 2;
    public static final int ATTR_LOW_I3 = 6;
    public static final int ATTR_LOW_I4 = 10;
    public static final int ATTR_LOW_I5 = 64;
    public static final int ATTR_LOW_J = 4;
    public static final int ATTR_LOW_J0 = 32;
    public static final int ATTR_LOW_J1 = 6;
    /**
     * Two entries, both also present in ATTRS_LOW_F2.
     */
    public static final int[] ATTRS_LOW_J2 = { 0x7f040095, 0x7f0404AC };
    public static final int ATTR_LOW_J3 = 7;
    public static final int ATTR_LOW_J4 = 11;
    public static final int ATTR_LOW_J5 = 65;
    public static final int ATTR_LOW_K = 5;
    public static final int ATTR_LOW_K0 = 33;
    public static final int ATTR_LOW_K1 = 7;
    public static final int ATTR_LOW_K2 = 0;
    public static final int ATTR_LOW_K3 = 8;
    public static final int ATTR_LOW_K4 = 12;
    public static final int ATTR_LOW_K5 = 66;
    public static final int ATTR_LOW_L = 6;
    public static final int ATTR_LOW_L0 = 34;
    public static final int ATTR_LOW_L1 = 8;
    public static final int ATTR_LOW_L2 = 1;
    /**
     * Despite the "5" suffix this is an array, so no int ATTR_LOW_L5 exists in the lower "5" run.
     */
    public static final int[] ATTRS_LOW_L5 = { 0x01010034, 0x7f04018E, 0x7f04018F };
    public static final int ATTR_LOW_L3 = 9;
    public static final int ATTR_LOW_L4 = 13;
    public static final int ATTR_LOW_M = 7;
    public static final int ATTR_LOW_M0 = 35;
    public static final int ATTR_LOW_M1 = 9;
    public static final int ATTR_LOW_M3 = 10;
    public static final int ATTR_LOW_M4 = 14;
    public static final int ATTR_LOW_M5 = 0;
    public static final int ATTR_LOW_N = 8;
    public static final int ATTR_LOW_N0 = 36;
    public static final int ATTR_LOW_N1 = 10;
    public static final int ATTR_LOW_N2 = 0;
    public static final int ATTR_LOW_N3 = 11;
    public static final int ATTR_LOW_N4 = 15;
    public static final int ATTR_LOW_N5 = 1;
    public static final int ATTR_LOW_O = 9;
    public static final int ATTR_LOW_O0 = 37;
    public static final int ATTR_LOW_O1 = 11;
    public static final int ATTR_LOW_O2 = 1;
    public static final int ATTR_LOW_O3 = 12;
    public static final int ATTR_LOW_O4 = 16;
    public static final int ATTR_LOW_O5 = 2;
    public static final int ATTR_LOW_P = 10;
    public static final int ATTR_LOW_P0 = 39;
    public static final int ATTR_LOW_P1 = 12;
    /**
     * Eight entries, positions 0 to 7, and an array rather than an int like the rest of the lower
     * "5" run.
     */
    public static final int[] ATTRS_LOW_P5 = { 0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040052 };
    public static final int ATTR_LOW_P3 = 13;
    public static final int ATTR_LOW_P4 = 17;
    public static final int ATTR_LOW_Q = 11;
    public static final int ATTR_LOW_Q0 = 40;
    public static final int ATTR_LOW_Q1 = 13;
    public static final int ATTR_LOW_Q2 = 0;
    public static final int ATTR_LOW_Q3 = 14;
    public static final int ATTR_LOW_Q4 = 18;
    public static final int ATTR_LOW_Q5 = 0;
    public static final int ATTR_LOW_R = 12;
    public static final int ATTR_LOW_R0 = 41;
    public static final int ATTR_LOW_R1 = 14;
    public static final int ATTR_LOW_R2 = 1;
    public static final int ATTR_LOW_R3 = 15;
    public static final int ATTR_LOW_R4 = 19;
    public static final int ATTR_LOW_R5 = 1;
    public static final int ATTR_LOW_S = 13;
    public static final int ATTR_LOW_S1 = 15;
    public static final int ATTR_LOW_S2 = 2;
    public static final int ATTR_LOW_S3 = 16;
    public static final int ATTR_LOW_S4 = 20;
    public static final int ATTR_LOW_S5 = 2;
    public static final int ATTR_LOW_T = 14;
    public static final int ATTR_LOW_T0 = 0;
    public static final int ATTR_LOW_T1 = 16;
    public static final int ATTR_LOW_T3 = 17;
    public static final int ATTR_LOW_T4 = 21;
    public static final int ATTR_LOW_T5 = 3;
    public static final int ATTR_LOW_U = 15;
    public static final int ATTR_LOW_U0 = 1;
    public static final int ATTR_LOW_U1 = 19;
    public static final int ATTR_LOW_U2 = 0;
    public static final int ATTR_LOW_U3 = 18;
    public static final int ATTR_LOW_U4 = 22;
    public static final int ATTR_LOW_U5 = 4;
    public static final int ATTR_LOW_V = 16;
    public static final int ATTR_LOW_V0 = 2;
    public static final int ATTR_LOW_V1 = 20;
    public static final int ATTR_LOW_V2 = 1;
    public static final int ATTR_LOW_V3 = 19;
    public static final int ATTR_LOW_V4 = 23;
    public static final int ATTR_LOW_V5 = 5;
    public static final int ATTR_LOW_W = 17;
    public static final int ATTR_LOW_W0 = 3;
    public static final int ATTR_LOW_W2 = 2;
    public static final int ATTR_LOW_W3 = 20;
    public static final int ATTR_LOW_W4 = 24;
    public static final int ATTR_LOW_W5 = 6;
    public static final int ATTR_LOW_X = 18;
    public static final int ATTR_LOW_X0 = 4;
    public static final int ATTR_LOW_X1 = 0;
    /**
     * Five entries, positions 0 to 4.
     */
    public static final int[] ATTRS_LOW_X2 = { 0x7f0402A8, 0x7f0402AA, 0x7f04031E, 0x7f0403F6, 0x7f04047B };
    public static final int ATTR_LOW_X3 = 21;
    public static final int ATTR_LOW_X4 = 25;
    public static final int ATTR_LOW_X5 = 7;
    public static final int ATTR_LOW_Y = 19;
    public static final int ATTR_LOW_Y0 = 5;
    public static final int ATTR_LOW_Y1 = 1;
    public static final int ATTR_LOW_Y2 = 0;
    public static final int ATTR_LOW_Y4 = 26;
    public static final int ATTR_LOW_Z = 20;
    public static final int ATTR_LOW_Z0 = 6;
    public static final int ATTR_LOW_Z1 = 2;
    public static final int ATTR_LOW_Z2 = 1;
    public static final int ATTR_LOW_Z3 = 0;
    public static final int ATTR_LOW_Z4 = 27;
    /**
     * Seven entries, positions 0 to 6. It is distinct from ATTR_S0 = 2, whose name differs only by
     * the S.
     */
    public static final int[] ATTRS_S0 = { 0x7f0400B0, 0x7f0400C4, 0x7f0400C5, 0x7f0400C6, 0x7f040392, 0x7f0403C5, 0x7f0403C6 };
}
