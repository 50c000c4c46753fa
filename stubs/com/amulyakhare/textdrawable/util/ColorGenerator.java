package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Stand-in for TextDrawable's colour picker (the library is not served): a small working
 * replacement that picks a random colour from a fixed palette of material colours.
 */
public class ColorGenerator {

    public static ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFFF9800, 0xFFFF5722, 0xFF795548
    });

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
