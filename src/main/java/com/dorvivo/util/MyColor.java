/*
 * A java.awt.Color that can be ordered and can be written to and read from text. toString writes
 * the four components in decimal and valueOf parses that form, along with "#" hex, a single packed
 * number and a fixed set of colour names.
 */
package com.dorvivo.util;

import java.awt.Color;

class MyColor extends Color implements Comparable<MyColor> {
    private static final long serialVersionUID = 7355185325596048361L;

    MyColor(int r, int g, int b) {
	super(r, g, b);
    }

    MyColor(int r, int g, int b, int i) {
	super(r, g, b, i);
    }

    MyColor(int rgb) {
	super(rgb);
    }

    MyColor(Color o) {
	super(o.getRGB());
    }

    @Override
    public int compareTo(MyColor o) {
	// getRGB packs alpha in the top byte, so opaque colours are negative ints; black is 0xFF000000
	// and white 0xFFFFFFFF, their difference is -16777215, and black sorts before white.
	return this.getRGB() - o.getRGB();
    }

    /**
     * Written as "r,g,b,a", which valueOf reads back
     */
    @Override
    public String toString() {
	return getRed() + "," + getGreen() + "," + getBlue() + "," + getAlpha();
    }

    /*
     * Accepts "#rrggbb" hex, a single decimal value, "r,g,b" or "r,g,b,a", or a colour name; unknown names give black.
     */
    public static MyColor valueOf(String strValue) {
	MyColor c;
	// The hex digits are read as the packed RGB value and Color(int) makes it opaque; for example
	// "#FF8000" gives red 255, green 128, blue 0.
	if (strValue.charAt(0) == '#')
	    c = new MyColor(Integer.parseInt(strValue.substring(1), 16));
	else if (Character.isDigit(strValue.charAt(0))) {
	    String[] astrRGB = Helper.split(strValue, ',');
	    // One number is a packed 0xRRGGBB value, so "16711680" is red 255 with green and blue 0.
	    if (astrRGB.length == 1)
		c = new MyColor(Integer.parseInt(astrRGB[0]));
	    else if (astrRGB.length <= 3)
		c = new MyColor(Integer.parseInt(astrRGB[0].trim()), Integer.parseInt(astrRGB[1].trim()), Integer.parseInt(astrRGB[2].trim()));
	    else
		c = new MyColor(Integer.parseInt(astrRGB[0].trim()), Integer.parseInt(astrRGB[1].trim()), Integer.parseInt(astrRGB[2].trim()), Integer.parseInt(astrRGB[3].trim()));
	} else {
	    // Lower-casing makes the name match case-insensitive, so "DarkGray" finds "darkgray"; the
	    // names are single words with no space or underscore.
	    strValue = strValue.toLowerCase();
	    if (strValue.equals("black"))
		c = new MyColor(Color.BLACK);
	    else if (strValue.equals("green"))
		c = new MyColor(Color.GREEN);
	    else if (strValue.equals("red"))
		c = new MyColor(Color.RED);
	    else if (strValue.equals("blue"))
		c = new MyColor(Color.BLUE);
	    else if (strValue.equals("gray"))
		c = new MyColor(Color.GRAY);
	    else if (strValue.equals("yellow"))
		c = new MyColor(Color.YELLOW);
	    else if (strValue.equals("pink"))
		c = new MyColor(Color.PINK);
	    else if (strValue.equals("orange"))
		c = new MyColor(Color.ORANGE);
	    else if (strValue.equals("magenta"))
		c = new MyColor(Color.MAGENTA);
	    else if (strValue.equals("cyan"))
		c = new MyColor(Color.CYAN);
	    else if (strValue.equals("darkgray"))
		c = new MyColor(Color.DARK_GRAY);
	    else if (strValue.equals("lightgray"))
		c = new MyColor(Color.LIGHT_GRAY);
	    else if (strValue.equals("white"))
		c = new MyColor(Color.WHITE);
	    else
		c = new MyColor(Color.BLACK);
	}
	return c;
    }
}
