/*
 * A BufferedImage subclass that only adds the Serializable marker; its three constructors pass
 * their arguments unchanged to the matching BufferedImage constructors, and it declares no fields
 * or methods of its own.
 */
package BarCodeGenerator;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.Serializable;
import java.util.Hashtable;

public class InternalBufferedImage extends BufferedImage implements Serializable {

  public InternalBufferedImage(int width, int height, int imageType) {
    super(width, height, imageType);
  }

  public InternalBufferedImage(int width, int height, int imageType, IndexColorModel cm) {
    super(width, height, imageType, cm);
  }

  public InternalBufferedImage(ColorModel cm, WritableRaster raster, boolean isRasterPremultiplied, Hashtable properties) {
    super(cm, raster, isRasterPremultiplied, properties);
  }
}
