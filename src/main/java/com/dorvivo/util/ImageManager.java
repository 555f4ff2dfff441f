package com.dorvivo.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Class to maintain images
 */

public final class ImageManager {
    private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
    
    /**
     * Cache keyed by image id, guarded by synchronizing on the map itself.
     */
    private static HashMap<String, ImageIcon> images = new HashMap<>();
    
    /**
     * Build an image given an image name.
     */
    public static ImageIcon buildImage(String filename) {
        ImageIcon img = null;
        //Internal images are displayed accordingly
        URL iconURL = ClassLoader.getSystemResource(filename);
        if (iconURL != null) {
            img = new ImageIcon(iconURL);
        } else { //external image
            img = new ImageIcon(filename);
        }
        // A path that can't be read gives no image
        if (img.getImageLoadStatus() != MediaTracker.COMPLETE) {
            return null;
        }
        return img;
    }
    
    /**
     * Save an image as JPG
     */
    
    public static void saveJPG(String strOrigFilename, File file) throws IOException {
        ImageIcon img = getImage(strOrigFilename);
        save(img, "jpg", file);
    }
    
    public static void saveJPG(ImageIcon img, File file) throws IOException {
        save(img, "jpg", file);
    }
    
    public static void saveJPG(ImageIcon img, int iWidth, int iHeight, File file) throws IOException {
        save(img, iWidth, iHeight, "jpg", file);
    }
    
    public static void save(ImageIcon img, String strExt, File file) throws IOException {
        BufferedImage buf = toBufferedImage(img.getImage());
        ImageIO.write(buf, strExt, file);
        // Refreshes a cached entry for the written path so later lookups see the new file; nothing
        // is cached if it was not cached before.
        if (remove(file.getAbsolutePath()) != null) {
            getImage(file.getAbsolutePath());
        }
    }
    
    public static void save(ImageIcon img, int iWidth, int iHeight, String strExt, File file) throws IOException {
        BufferedImage buf = toBufferedImage(img.getImage(), iWidth, iHeight);
        ImageIO.write(buf, strExt, file);
        if (remove(file.getAbsolutePath()) != null) {
            getImage(file.getAbsolutePath());
        }
    }
    
    /*
     * Converts a given Image into a BufferedImage
     *
     * @param src The Image to be converted
     * @return The converted BufferedImage
     */
    private static BufferedImage toBufferedImage(Image src) {
        // Width and height are -1 until the image is loaded, which makes the BufferedImage
        // constructor throw.
        int w = src.getWidth(null);
        int h = src.getHeight(null);
        int type = BufferedImage.TYPE_INT_RGB;
        BufferedImage dest = new BufferedImage(w, h, type);
        Graphics2D g2 = dest.createGraphics();
        g2.drawImage(src, 0, 0, null);
        g2.dispose();
        return dest;
    }
    
    private static BufferedImage toBufferedImage(Image src, int iWidth, int iHeight) {
        return toBufferedImage(src, iWidth, iHeight, Color.WHITE);
    }
    
    /**
     * Transform an image
     *
     * @param src a source image
     * @param iWidth
     * @param iHeight
     * @param bgColor
     * @return
     */
    private static BufferedImage toBufferedImage(Image src, int iWidth, int iHeight, Color bgColor) {
        int w = src.getWidth(null);
        int h = src.getHeight(null);
        int type = BufferedImage.TYPE_INT_RGB;
        BufferedImage dest = new BufferedImage(iWidth, iHeight, type);
        Graphics2D g2 = dest.createGraphics();
        int x = 0;
        int y = 0;
        if (iWidth == w && iHeight == h) {
            w = iWidth;
            h = iHeight;
        } else {
            g2.setBackground(bgColor);
            g2.fillRect(0, 0, iWidth, iHeight);
            // Compares aspect ratios by cross multiplying to avoid division; for example a 100x50
            // source in a 200x200 target keeps width 200, height becomes 100 and y offset 50.
            if (iWidth * h > iHeight * w) {
                // a relatively wider target means that we need to fit the height
                w *= iHeight;
                w /= h;
                h = iHeight;
            } else {
                h *= iWidth;
                h /= w;
                w = iWidth;
            }
            x = (iWidth - w) / 2;
            y = (iHeight - h) / 2;
        }
        g2.drawImage(src, x, y, w, h, null);
        g2.dispose();
        return dest;
    }
    
    /**
     * Remove all cached images
     */
    public static void clear() {
        synchronized (images) {
            images.clear();
        }
    }
    
    public static ImageIcon get(String imgID) {
        synchronized (images) {
            return images.get(imgID);
        }
    }
    
    /**
     * Remove a particular cached image
     *
     * @param imgID Name used in internal registry
     * @return Image removed
     */
    public static ImageIcon remove(String imgID) {
        synchronized (images) {
            return images.remove(imgID);
        }
    }
    
    public static ImageIcon getImage(String filename) {
        return getImage(null, filename);
    }
    
    /**
     * Return an ImageIcon, or null if the path was invalid.
     *
     * Here using images.get(filename) although it takes some memory, means
     * there's no need to use getImage() repeatedly to get the same effect
     */
    public static ImageIcon getImage(String imgID, String filename) {
        return getImage(imgID, filename, null);
    }
    
    public static ImageIcon getImage(String strImgID, String filename, String defaultFilename) {
        if(filename == null) {
            return null;
        }
        ImageIcon img;
        
        String imgID = strImgID;
        if(imgID == null) {
            imgID = filename;
        }
        
        synchronized (images) {
            img = images.get(imgID);
            if (img == null) {
                LOG.finest(new StringBuilder("Loading image \"").append(filename).append('"').toString());
                img = buildImage(filename);
                if (img == null && defaultFilename != null) {
                    img = getImage(defaultFilename);
                }
                if (img != null) {
                    images.put(imgID, img);
                    img.getAccessibleContext().setAccessibleName(imgID);
                    img.getAccessibleContext().setAccessibleDescription(imgID);
                }
            }
        }
        return img;
    }
    
    public static Iterator<ImageIcon> getImages() {
        synchronized (images) {
            // The iterator runs over a copy, as it is used outside the lock.
            return new ArrayList<ImageIcon>(images.values()).iterator();
        }
    }
    
    public static Iterator<String> getImageNames() {
        synchronized (images) {
            return new ArrayList<String>(images.keySet()).iterator();
        }
    }
    
    /**
     * Return number of cached images
     *
     * @return Number of cached images
     */
    public static int getImagesCount() {
        synchronized (images) {
            return images.size();
        }
    }
    
    /**
     * Utility class, not to be instantiated
     */
    private ImageManager() {
    }
}
