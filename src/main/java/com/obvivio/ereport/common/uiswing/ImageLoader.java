/*
 * Loads an image either from a file path through the toolkit from Globals or, failing that, from a
 * classpath resource, waiting on a MediaTracker so the returned image is fully loaded or null.
 * RotateImageLeft copies the pixels of an already loaded image into a new image turned 90 degrees
 * counterclockwise, and uses waitNWatch to block until that new image is ready.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.InputStream;

public class ImageLoader {
    
    private ImageLoader() {}    


    public static Image getImage(String FileResource, Component component, Class loadingclass) {
        Image image = null;
        try {
            image = Globals.getDefaultToolkit().getImage(FileResource);
            if(image != null) {
                MediaTracker tracker = new MediaTracker(component);
                tracker.addImage(image, 0);
                tracker.waitForAll();
                // statusAll(true) also starts loading anything not yet begun; an ERRORED bit means
                // the file read failed, so control falls through to the resource attempt below.
                if((tracker.statusAll(true) & MediaTracker.ERRORED) == 0)
                    return image;
            }
        } catch(java.lang.SecurityException e) {
        } catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Reached after a null image, an errored load or a SecurityException; any other exception
        // has already returned null.
        try {
            InputStream ImageStream = loadingclass.getResourceAsStream(FileResource);
            if(ImageStream == null) {
                ImageStream = ClassLoader.getSystemResourceAsStream(FileResource);
                if(ImageStream == null)
                    return null;
            }
            byte[] ImageBytes = ImageStream.readAllBytes();
            image = Globals.getDefaultToolkit().createImage(ImageBytes);
            MediaTracker tracker = new MediaTracker(component);
            tracker.addImage(image, 0);
            tracker.waitForAll();
            if((tracker.statusAll(true) & MediaTracker.ERRORED) != 0)
                return null;
            return image;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static Image RotateImageLeft(Image img, Component c) {
        int width, height, i, j;
        
        // Both sizes must already be known, so the image has to be loaded; AWT reports -1 while a
        // size is still pending.
        width  = img.getWidth(c);
        height = img.getHeight(c);
        int itemp[] = new int[width * height];
        
        PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, itemp, 0, width);
        try {
            if(!pg.grabPixels()) {
                return img;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return img;
        }
        
        int newImageArray[] = new int[width * height];
        for(i=0; i<height; i++){
            for(j=0; j<width; j++) {
                // Source pixel (column j, row i) lands in row width-1-j, column i of a height-wide
                // image: with width 3 and height 2, the top-right pixel (2,0) goes to index 0, the
                // new top-left, which is a left turn.
                newImageArray[i + height*(width-1-j)] = itemp[j + width*i];
            }
        }
        
        // Width and height are swapped because the rotated image is height pixels wide.
        MemoryImageSource imgSource = new MemoryImageSource(height, width, newImageArray, 0, height);
        
        Image newImage = c.createImage(imgSource);
        return waitNWatch(c, newImage);
    }
    
    public static Image waitNWatch(Component c, Image img) {
        if((c==null) || (img==null))
            return img;
        MediaTracker mt =new MediaTracker(c);
        mt.addImage(img,0);
        try {
            mt.waitForID(0);
        }  catch(Exception e)  {
            e.printStackTrace();
        }
        return img;
    }
}
