/*
 * Holds constant int arrays of numeric IDs, and several of the arrays are empty. The array
 * references are final, but their elements are not.
 */
package app.styles;

public abstract class StyleableIds {
    /**
     * This array has length zero, so reading any index throws ArrayIndexOutOfBoundsException. The
     * same holds for every other emptyIds array.
     */
    public static final int[] emptyIdsA = {};
    /**
     * Eleven consecutive values, in ascending order like every non-empty array here.
     */
    public static final int[] attrIdsB = {2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757};
    public static final int[] emptyIdsC = {};
    public static final int[] attrIdsD = {2130968807, 2130968810};
    public static final int[] attrIdsE = {2130968808, 2130969367, 2130969584};
    public static final int[] attrIdsF = {2130968687, 2130968688};
    /**
     * Holds the same single value as the first entry of attrIdsF.
     */
    public static final int[] attrIdsG = {2130968687};
    public static final int[] attrIdsH = {16843017, 16843264, 2130969132};
    public static final int[] attrIdsI = {16843296, 16843916, 2130969005, 2130969612, 2130969613, 2130969614, 2130969615};
    public static final int[] emptyIdsJ = {};
    public static final int[] attrIdsK = {16842766, 2130968765, 2130969583, 2130969619};
    public static final int[] emptyIdsL = {};
    public static final int[] emptyIdsM = {};
    public static final int[] emptyIdsN = {};
    public static final int[] attrIdsO = {2130968737, 2130969873};
    public static final int[] attrIdsP = {2130969586, 2130969594};
    public static final int[] attrIdsQ = {16843958, 16844159, 2130969313};
    /**
     * Differs from attrIdsQ only in its first value.
     */
    public static final int[] attrIdsR = {16842804, 16844159, 2130969313};
    public static final int[] attrIdsS = {2130969332, 2130969334, 2130969462, 2130969674, 2130969820};
    /**
     * Its one value is the middle entry of attrIdsE.
     */
    public static final int[] attrIdsT = {2130969367};
    public static final int[] attrIdsU = {2130968694};
    /**
     * Ten values, with one number skipped in the middle of the run.
     */
    public static final int[] attrIdsV = {2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935};
    public static final int[] emptyIdsW = {};
    public static final int[] emptyIdsX = {};
    /**
     * Twenty-seven mostly consecutive values, with two numbers skipped near the end.
     */
    public static final int[] attrIdsY = {2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969717, 2130969718, 2130969720, 2130969721, 2130969722};
    public static final int[] emptyIdsZ = {};
    public static final int[] attrIdsAa = {2130969778};
    public static final int[] emptyIdsBb = {};
    /**
     * Shares its first value with attrIdsR.
     */
    public static final int[] attrIdsCc = {16842804, 2130969031, 2130969032};
}
