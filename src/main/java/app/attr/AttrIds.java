/*
 * Five constant int arrays, one per attribute group, each listing its ids in ascending order.
 */
package app.attr;

public final class AttrIds {
    /**
     * The arrays are public and not copied, so writing to an element changes what every reader
     * sees.
     */
    public static final int[] colorStateListItem = {16843173, 16843551, 2130837543};

    public static final int[] fontFamily = {2130837682, 2130837683, 2130837684, 2130837685, 2130837686, 2130837687};

    public static final int[] fontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837680, 2130837688, 2130837689, 2130837690, 2130837942};

    public static final int[] gradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] gradientColorItem = {16843173, 16844052};
}
